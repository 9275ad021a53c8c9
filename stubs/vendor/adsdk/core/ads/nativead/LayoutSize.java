// Stand-in for the GDT-style ad SDK's express ad size (renamed ADSize).
package vendor.adsdk.core.ads.nativead;

public class LayoutSize {
    private final int width;
    private final int height;

    public LayoutSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
