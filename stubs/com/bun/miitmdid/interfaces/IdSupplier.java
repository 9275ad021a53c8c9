// Stand-in for the MSA OAID SDK (com.bun.miitmdid, an AAR served only by the MSA alliance): the id holder it hands back.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();
}
