/*
 * Drives a list of interceptors one after another for a single call. Each proceed runs the step at
 * index and hands it a new executor positioned one further along, so steps recurse down the list
 * and results return back up. All executors of one run share a single-slot array. Through it, a
 * cached answer set by an early step is seen by later steps and returned once the list is
 * exhausted.
 */
package com.vivo.httpdns.interceptor;

import com.vivo.httpdns.chain.AbstractRequest;
import com.vivo.httpdns.chain.DnsCall;

import java.io.IOException;
import java.util.List;

/**
 * Runs a request's steps in order: each step gets the chain that starts at the step after it.
 * Past the last step the answer is the one an earlier step took from the cache (or null).
 */
public class ChainExecutor<T> implements Interceptor.Chain<T> {

    private final List<Interceptor<T>> interceptors;
    private final int index;
    private final AbstractRequest<T> call;
    /**
     * One-element holder shared by every executor spawned from the same public constructor; each
     * fresh run starts with a slot holding null.
     */
    private final Object[] cachedResult;

    public ChainExecutor(List<Interceptor<T>> interceptors, int index, AbstractRequest<T> call) {
        this(interceptors, index, call, new Object[1]);
    }

    private ChainExecutor(List<Interceptor<T>> interceptors, int index, AbstractRequest<T> call, Object[] cachedResult) {
        this.interceptors = interceptors;
        this.index = index;
        this.call = call;
        this.cachedResult = cachedResult;
    }

    @Override
    public T proceed() throws IOException {
        Interceptor<T> interceptor = nextInterceptor();
        // Example: with three steps, the step at index 2 calls proceed on an executor at index 3,
        // which is past the end and returns whatever sits in the shared slot.
        if (interceptor == null) {
            return getCachedResult();
        }
        ChainExecutor<T> next = new ChainExecutor<>(interceptors, index + 1, call, cachedResult);
        RequestListener<T> listener = call.getCallback();
        if (listener != null) {
            // Listeners receive the chain the step will use, not this one.
            listener.onStart(next, interceptor);
        }
        // onSuccess fires only when the step returns normally. onFinish fires in the finally block
        // even when the step throws, and the exception still propagates.
        try {
            T result = interceptor.intercept(next);
            if (listener != null) {
                listener.onSuccess(next, interceptor, result);
            }
            return result;
        } finally {
            if (listener != null) {
                listener.onFinish(next, interceptor);
            }
        }
    }

    @Override
    public DnsCall<T> getContext() {
        return call;
    }

    @Override
    public Interceptor<T> nextInterceptor() {
        return index < interceptors.size() ? interceptors.get(index) : null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getCachedResult() {
        return (T) cachedResult[0];
    }

    @Override
    public void setCachedResult(T result) {
        cachedResult[0] = result;
    }
}
