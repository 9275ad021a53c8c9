package app.core.service.impl;

import core.registry.LayoutMath.ServiceFactory;

/** The app's ServiceFactory, registered in com.sdk.services.ServiceRegistry; callers use no member of it. */
public class DefaultServiceFactory implements ServiceFactory {
}
