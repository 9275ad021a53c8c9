package com.vivo.unionsdk.open;

/** Handed to the client with the init parameters; the SDK only carries it. */
public interface InitCallback {
}
