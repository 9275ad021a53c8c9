/*
 * One shared ContextWrapper that starts with no base and takes the application context on the
 * first attach; later attaches are ignored, so the base never changes once set.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.content.ContextWrapper;

/** The context the SDK's modules run in: the app's, once the hooks are installed. */
public class InternalClient extends ContextWrapper {
    private static final InternalClient INSTANCE = new InternalClient();

    private InternalClient() {
        // Until attach runs, ContextWrapper calls have no base context to delegate to.
        super(null);
    }

    public static InternalClient getInstance() {
        return INSTANCE;
    }

    public void attach(Context context) {
        if (getBaseContext() == null) {
            attachBaseContext(context.getApplicationContext());
        }
    }
}
