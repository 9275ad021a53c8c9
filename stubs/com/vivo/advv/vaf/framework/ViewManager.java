// Stand-in for the VirtualView template engine that the vivo ad SDK bundles under com.vivo.advv
// (served by no registry under this package): its size unit: rp, a 750th of
// the screen width.
package com.vivo.advv.vaf.framework;

public class ViewManager {
    private static final double RP_SCREEN_WIDTH = 750;

    private final VafContext vafContext;

    public ViewManager(VafContext vafContext) {
        this.vafContext = vafContext;
    }

    public int rp2px(double rp) {
        int screenWidth = vafContext.forViewConstruction().getResources().getDisplayMetrics().widthPixels;
        return (int) (rp * screenWidth / RP_SCREEN_WIDTH + 0.5);
    }
}
