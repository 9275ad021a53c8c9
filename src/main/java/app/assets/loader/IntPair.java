/*
 * An immutable pair of two ints, set in the constructor and read through getFirst and getSecond;
 * nothing is checked or ordered.
 */
package app.assets.loader;

/** Two ints, such as a screen's width and height. */
public class IntPair {
    private final int first;
    private final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
