package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Two-byte indexes for device frames (big-endian) and the firmware transfer, which is YMODEM:
 * 133-byte blocks (SOH, block number, its complement, 128 bytes, CRC-16 high byte first), block 0
 * naming the file, each block written in 20-byte pieces.
 */
public class ByteCodec {

    public interface PacketSendCallback {
        void writePacket(byte[] data);
    }

    private static final int BLOCK = 128;

    /** The value as two bytes, high byte first: [1] is the low byte. */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    /** Each byte as "-" and two hex digits, e.g. ACK 'C' gives "-06-43". */
    public static String formatBytes(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append('-').append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** Block 0 holds the name and the size of data; block n holds bytes (n-1)*128.. padded with 0x1A. */
    public static byte[] buildPacket(byte[] data, String name, int index) {
        byte[] packet = new byte[BLOCK + 5];
        packet[0] = 0x01;
        packet[1] = (byte) index;
        packet[2] = (byte) ~index;
        if (index == 0) {
            byte[] header = (name + "\0" + data.length).getBytes();
            System.arraycopy(header, 0, packet, 3, Math.min(header.length, BLOCK));
        } else {
            int offset = (index - 1) * BLOCK;
            for (int i = 0; i < BLOCK; i++) {
                packet[3 + i] = offset + i < data.length ? data[offset + i] : 0x1A;
            }
        }
        int crc = crc16(packet, 3, BLOCK);
        packet[BLOCK + 3] = (byte) (crc >> 8);
        packet[BLOCK + 4] = (byte) crc;
        return packet;
    }

    /** CRC-16/XMODEM: polynomial 0x1021, start 0. */
    static int crc16(byte[] bytes, int offset, int length) {
        int crc = 0;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (bytes[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    /** Writes the packet in pieces of at most 20 bytes, the size of one BLE write. */
    public static void sendPacket(byte[] packet, PacketSendCallback callback) {
        for (int start = 0; start < packet.length; start += 20) {
            byte[] piece = new byte[Math.min(20, packet.length - start)];
            System.arraycopy(packet, start, piece, 0, piece.length);
            callback.writePacket(piece);
        }
    }

    /** The file's bytes from offset on, or null when it can't be read. */
    public static byte[] readFirmware(int offset, File file, Context context) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                byte[] all = out.toByteArray();
                byte[] result = new byte[Math.max(0, all.length - offset)];
                System.arraycopy(all, Math.min(offset, all.length), result, 0, result.length);
                return result;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
