package core.registry.LayoutMath;

/** A service slot of {@link core.registry.ModuleRegistry}; no caller uses a member of it. */
public interface ActivityHooks {
}
