package app.assets.loader;

/** The name most callers give the app's main-thread helper; everything is {@link HandlerUtils}'s. */
public final class MainThread extends HandlerUtils {
    private MainThread() {
    }
}
