/*
 * Static helpers for hand-built payloads: an int as four big-endian bytes, and two arrays joined.
 */
package vip.game.biggroup;

/**
 * Byte-array helpers for the payloads built by hand (requests 122 and the like).
 */
public class ByteUtils {

    /** The 4 bytes of value, most significant first: 258 gives {0, 0, 1, 2}. */
    public static byte[] toByte(int value) {
        // Each >>> moves one byte into the low position, and the (byte) cast keeps only those low
        // eight bits.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /** a followed by b, in a new array. */
    public static byte[] concat(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
}
