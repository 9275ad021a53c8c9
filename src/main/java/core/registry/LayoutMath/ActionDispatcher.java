/*
 * Takes ActionHandler registrations and a dispatch call; how the handlers run is left to
 * implementations.
 */
package core.registry.LayoutMath;

import core.registry.action.ActionHandler;

public interface ActionDispatcher {
    void register(ActionHandler handler);

    void dispatch();
}
