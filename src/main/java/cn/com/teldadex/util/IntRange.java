package cn.com.teldadex.util;

/**
 * A range of string indices: lower is inclusive, upper exclusive.
 */
public class IntRange {
    private final int lower;
    private final int upper;

    public IntRange(int lower, int upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public int getLower() {
        return lower;
    }

    public int getUpper() {
        return upper;
    }
}
