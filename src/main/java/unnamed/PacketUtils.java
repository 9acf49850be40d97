/*
 * Builds fixed 20-byte frames. Byte 0 is 0xA8, bytes 1 to 6 carry up to six payload bytes and the
 * last byte is a checksum. The shorter overloads pad the missing payload with zeros.
 */
package unnamed;

public class PacketUtils {

    /**
     * Sum of all bytes read as unsigned, modulo 256. For example, 0xFF and 0x02 sum to 0x101,
     * which gives 0x01.
     */
    public static byte checksum(byte[] buffer) {
        int sum = 0;
        for (int i = 0; i < buffer.length; i++) {
            sum += (buffer[i] & 0xFF);
        }
        return (byte) (sum & 0xFF);
    }

    public static int toUnsigned(byte b) {
        return b & 0xFF;
    }

    public static byte[] buildFrame(byte b0, byte b1) {
        return buildFrame(b0, b1, (byte) 0x00);
    }

    public static byte[] buildFrame(byte b0, byte b1, byte b2) {
        return buildFrame(b0, b1, b2, (byte) 0x00);
    }

    public static byte[] buildFrame(byte b0, byte b1, byte b2, byte b3) {
        return buildFrame(b0, b1, b2, b3, (byte) 0x00, (byte) 0x00);
    }

    public static byte[] buildFrame(byte b0, byte b1, byte b2, byte b3, byte b4, byte b5) {
        byte[] data = new byte[20];
        data[0] = (byte) 0xA8;
        data[1] = b0;
        data[2] = b1;
        data[3] = b2;
        data[4] = b3;
        data[5] = b4;
        data[6] = b5;
        // bytes 7..18 stay zero; the last byte is the checksum of the first 19
        data[19] = checksum(data);
        return data;
    }
}
