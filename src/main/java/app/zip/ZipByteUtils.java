/*
 * Stateless static helpers that build ints, shorts and longs from bytes at a caller-given offset,
 * write an int back, and narrow chars to bytes. Only Java's own array checks guard the bounds, so
 * a short array or a large offset throws ArrayIndexOutOfBoundsException.
 */
package app.zip;

import java.io.DataInput;
import java.io.IOException;
import java.util.Objects;

import net.lingala.zip4j.exception.ZipException;

/**
 * Little- and big-endian conversions between byte arrays and numbers.
 */
public class ZipByteUtils {
    /**
     * buf needs at least 4 bytes. readFully waits for all 4, and end of input or any IOException
     * surfaces as ZipException. For example, bytes 01 02 03 04 give 0x04030201, and a top byte of
     * 0x80 or more makes the result negative.
     */
    public static int readIntFromStreamLE(DataInput dataInput, byte[] buf)
            throws ZipException {
        try {
            dataInput.readFully(buf, 0, 4);
        } catch (IOException e) {
            throw new ZipException(e);
        }

        return ((((buf[0] & 0xff)       ) | (buf[1] & 0xff) << 8) |
                (((buf[2] & 0xff) << 16) | (buf[3] & 0xff) << 24));
    }

    /**
     * b[off] is the high byte. For example, 0x12 0x34 gives 0x1234, and 0xFF 0xFE gives -2 after
     * the cast to short.
     */
    public static final short readShortBE(byte[] b, int off) {
        int sum = ((((short)0) | (b[off] & 0xff)) << 8);
        sum |= (b[off + 1] & 0x000000ff);
        return (short)sum;
    }

    /**
     * The result is always 0 to 65535; 0xFE 0xFF gives 65534.
     */
    public static int readUnsignedShortLE(byte[] buf, int off) {
        int sum = buf[off] & 0xff;
        sum |= (buf[off + 1] & 0xff) << 8;
        return sum;
    }

    public static long readLongLE(byte[] b, int off) {
        long sum = (long)0;
        // Starts from the most significant byte at off+7, shifting 8 bits after each OR, so it
        // ends with b[off] in the lowest bits.
        sum = (sum | (b[off + 7] & 0xff)) << 8;
        sum = (sum | (b[off + 6] & 0xff)) << 8;
        sum = (sum | (b[off + 5] & 0xff)) << 8;
        sum = (sum | (b[off + 4] & 0xff)) << 8;
        sum = (sum | (b[off + 3] & 0xff)) << 8;
        sum = (sum | (b[off + 2] & 0xff)) << 8;
        sum = (sum | (b[off + 1] & 0xff)) << 8;
        sum |= (b[off    ] & 0xff);
        return sum;
    }

    public static void writeIntAndZeroPad(byte[] buf, int val, int size) {
        // write least significant byte first
        buf[0] = (byte)val;
        // buf must hold at least 16 bytes. For example, 0x01020304 becomes 04 03 02 01 followed by
        // twelve zero bytes.
        buf[1] = (byte)(val >> 8);
        buf[2] = (byte)(val >> 16);
        buf[3] = (byte)(val >> 24);
        buf[4] = 0;
        buf[5] = 0;
        buf[6] = 0;
        buf[7] = 0;
        buf[8] = 0;
        buf[9] = 0;
        buf[10] = 0;
        buf[11] = 0;
        buf[12] = 0;
        buf[13] = 0;
        buf[14] = 0;
        buf[15] = 0;

        return;
    }

    /**
     * Same little-endian assembly as readIntFromStreamLE, but read straight from array starting at
     * off.
     */
    public static int readIntFromArrayLE(byte[] array, int off) {
        return ((((array[off] & 0xff)) | (array[off + 1] & 0xff) << 8) |
                (((array[off + 2] & 0xff) << 16) | (array[off + 3] & 0xff) << 24));
    }

    public static byte[] toByteArray(char[] inChars) {
        Objects.requireNonNull(inChars);
        byte[] newChars = new byte[inChars.length];
        for (int i = 0; i < inChars.length; ++i) {
            // Keeps only the low 8 bits of each char, so 'A' (0x41) stays 0x41 while U+0141 also
            // becomes 0x41. A null array throws NullPointerException, and an empty one yields an
            // empty array.
            newChars[i] = (byte) inChars[i];
        }
        return newChars;
    }
}
