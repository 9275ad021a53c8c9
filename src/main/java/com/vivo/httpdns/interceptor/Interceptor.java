/*
 * Defines a named step of a lookup chain and the view of the chain that a step receives. A step
 * either builds an answer itself or calls proceed on its chain to defer to the steps after it. The
 * chain also carries the shared cached answer between steps.
 */
package com.vivo.httpdns.interceptor;

import com.vivo.httpdns.chain.DnsCall;

import java.io.IOException;

/**
 * One step of a request's chain: it answers itself or hands on to the next step through its chain.
 */
public abstract class Interceptor<T> {

    /**
     * getName and name both return this label; DnsResult2.Builder records it as the step that
     * answered.
     */
    private final String name;

    public Interceptor(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String name() {
        return name;
    }

    public abstract T intercept(Chain<T> chain) throws IOException;

    /**
     * The rest of the chain as one step sees it.
     */
    public interface Chain<T> {

        /**
         * Runs the next step.
         */
        T proceed() throws IOException;

        /**
         * The request this chain runs for.
         */
        DnsCall<T> getContext();

        /**
         * The step {@link #proceed()} runs, or null at the end of the chain.
         */
        Interceptor<T> nextInterceptor();

        /**
         * The answer an earlier step took from the cache and passed on, or null.
         */
        T getCachedResult();

        /**
         * Stores the answer in the slot that every chain of the same run shares, so later steps
         * and the end of the chain see it.
         */
        void setCachedResult(T result);

        /**
         * client, call and params are aliases of getContext, and dns is an alias of
         * nextInterceptor.
         */
        default DnsCall<T> client() {
            return getContext();
        }

        default DnsCall<T> call() {
            return getContext();
        }

        default DnsCall<T> params() {
            return getContext();
        }

        default Interceptor<T> dns() {
            return nextInterceptor();
        }
    }
}
