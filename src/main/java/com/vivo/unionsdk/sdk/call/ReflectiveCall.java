/*
 * Invokes a stored reflected method with its argument array on a given target and logs success;
 * any Throwable is logged and sent to the proxy client's crash handler unless the method's name
 * equals one fixed name.
 */
package com.vivo.unionsdk.sdk.call;

import com.vivo.unionsdk.client.SdkManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class ReflectiveCall {
    private Method method;
    private Object[] args;

    public ReflectiveCall(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    public void invokeOn(Object object) {
        try {
            // Method.invoke wraps an exception thrown by the method in InvocationTargetException,
            // so onCrash receives that wrapper.
            method.invoke(object, args);

            LOG.d(StringDecoder2.decode(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 225) + method.getName());
        } catch (Throwable e) {
            LOG.d(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 2) + method.getName());

            if (!StringDecoder.decode(new byte[]{}, 103).equals(method.getName())) {
                SdkManager.getInstance().getProxyClient().onCrash(e);
            }
        }
    }
}
