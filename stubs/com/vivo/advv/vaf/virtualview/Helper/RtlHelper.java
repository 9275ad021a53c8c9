// Stand-in for the VirtualView template engine that the vivo ad SDK bundles under com.vivo.advv
// (served by no registry under this package): right-to-left gravity.
package com.vivo.advv.vaf.virtualview.Helper;

public class RtlHelper {
    private static final int LEFT = 1;
    private static final int RIGHT = 2;

    /** Swaps the template's left and right gravity bits for a right-to-left layout. */
    public static int resolveRtlGravity(int gravity) {
        if ((gravity & LEFT) != 0) {
            return (gravity & ~LEFT) | RIGHT;
        }
        if ((gravity & RIGHT) != 0) {
            return (gravity & ~RIGHT) | LEFT;
        }
        return gravity;
    }
}
