package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** The device frame rules: checksum, numbers, command frames. */
public class ByteUtilsTest {

    /** A stored-swing record (0x05) as the sensor sends it: 19 bytes and their sum. */
    private static byte[] recordFrame() {
        byte[] frame = {0x5F, 0x60, 0x05, 0x04, 0x01, 0x2C, (byte) 0x9C, 0x40, 0x00, 0x5A,
                (byte) 0x80, 0x00, 0x01, 0x00, 0x07, 0x24, 0x00, 0x01, 0x02, 0x00};
        frame[19] = ByteUtils.checksum(Arrays.copyOf(frame, 19));
        return frame;
    }

    @Test
    public void frameCheckAcceptsDeviceFramesAndRejectsCorruptOnes() {
        byte[] frame = recordFrame();
        assertTrue(ByteUtils.verifyChecksum(frame));
        // the start frame written as a literal in PkStartDialog
        assertTrue(ByteUtils.verifyChecksum(new byte[]{0x5F, 0x60, 0x03, 0x03, 0x00, (byte) 0xC5}));

        byte[] corrupt = frame.clone();
        corrupt[5]++;
        assertFalse(ByteUtils.verifyChecksum(corrupt));
        corrupt = frame.clone();
        corrupt[19]++;
        assertFalse(ByteUtils.verifyChecksum(corrupt));
        assertFalse(ByteUtils.verifyChecksum(new byte[]{0x5F}));
    }

    @Test
    public void numbersAreBigEndianAndUnsignedUnlessSigned() {
        byte[] f = recordFrame();
        assertEquals(300, ByteUtils.readUInt16(f[4], f[5]));
        assertEquals(40000, ByteUtils.readUInt16(f[6], f[7]));
        assertEquals(-2, ByteUtils.readInt16((byte) 0xFF, (byte) 0xFE));
        assertEquals(0x80000100L, ByteUtils.readUInt32(f[10], f[11], f[12], f[13]));
        assertEquals(0x0102, ByteUtils.toInt(new byte[]{0x01, 0x02}));

        // an index sent with intToBytes comes back in bytes 17-18 as the same number
        byte[] index = ByteCodec.intToBytes(0xABCD);
        assertArrayEquals(new byte[]{(byte) 0xAB, (byte) 0xCD}, index);
        assertEquals(0xABCD, ByteUtils.readUInt16(index[0], index[1]));
        assertEquals(0xF4, ByteCodec.byteToInt(ByteCodec.intToBytes(500)[1]));

        // flag byte 0x24: sweet spot [2] and fore/backhand [5] set, as SportDataHandler reads them
        assertArrayEquals(new byte[]{0, 0, 1, 0, 0, 1, 0, 0}, ByteUtils.toBits(f[15]));
    }

    @Test
    public void commandFramesHaveHeaderCommandsPaddingAndChecksum() {
        // MyApplication.sendCommand(6, 0x03, 0x03) must give the frame PkStartDialog writes
        assertArrayEquals(new byte[]{0x5F, 0x60, 0x03, 0x03, 0x00, (byte) 0xC5},
                ByteUtils.buildCommand(new byte[]{0x03, 0x03}, 6));

        byte[] request = ByteUtils.buildCommand(new byte[]{0x04, 0x02, 0x01, 0x2C, 0x00, 0x01}, 20);
        assertEquals(20, request.length);
        assertArrayEquals(new byte[]{0x5F, 0x60, 0x04, 0x02, 0x01, 0x2C, 0x00, 0x01, 0x00},
                Arrays.copyOf(request, 9));
        assertTrue(ByteUtils.verifyChecksum(request));

        byte[] hand = ByteUtils.buildCommand((byte) 0x10, (byte) 0x01);
        assertEquals(20, hand.length);
        assertEquals(0x10, hand[2]);
        assertEquals(0x01, hand[3]);
        assertEquals((byte) (0x5F + 0x60 + 0x10 + 0x01), hand[19]);

        byte[] time = ByteUtils.longToBytes(0x01020304L);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, time);
    }
}
