package app.pay.order;

import core.registry.LayoutMath.ModuleLifecycle;

/** The pay module's entry in the service registry (com.welsatia.ServiceRegistry). */
public class CoreServiceImpl implements ModuleLifecycle {
}
