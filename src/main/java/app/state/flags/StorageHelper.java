package app.state.flags;

/** Flags kept for the running process. */
public class StorageHelper {
    /** The debug panel was unlocked with its code; it stays open until the process ends. */
    public static boolean unlocked = false;
}
