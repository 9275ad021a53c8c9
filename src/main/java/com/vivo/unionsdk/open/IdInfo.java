/*
 * Exposes one device id string, returned by getVaid.
 */
package com.vivo.unionsdk.open;

/** Device ids as the id service hands them out. */
public interface IdInfo {
    String getVaid();
}
