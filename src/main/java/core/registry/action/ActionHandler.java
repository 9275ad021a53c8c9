package core.registry.action;

/** Handed to {@link core.registry.LayoutMath.ActionDispatcher#register}; callers add no members. */
public interface ActionHandler {
}
