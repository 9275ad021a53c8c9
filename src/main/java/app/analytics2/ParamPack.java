/*
 * Pairs an int code with its arguments; the varargs array is stored and returned without copying,
 * so a caller's changes to it show through getArgs.
 */
package app.analytics2;

/** A result for the game: its code picks the game activity's callback, its args are that callback's. */
public class ParamPack {
    private final int code;
    private final Object[] args;

    public ParamPack(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
