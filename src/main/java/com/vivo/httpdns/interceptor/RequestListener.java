/*
 * Observes each chain step: onStart before it runs, onSuccess only after a normal return, and
 * onFinish always, even after an exception.
 */
package com.vivo.httpdns.interceptor;

/**
 * Told as each step of a chain starts, answers and finishes.
 */
public interface RequestListener<T> {

    void onStart(Interceptor.Chain<T> chain, Interceptor<T> interceptor);

    void onSuccess(Interceptor.Chain<T> chain, Interceptor<T> interceptor, T result);

    void onFinish(Interceptor.Chain<T> chain, Interceptor<T> interceptor);
}
