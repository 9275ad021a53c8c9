// Stand-in for the ad position set (an ad "SKU") of another app's ad framework (celb.*), which ads.AdController
// was written against: it holds one implementation per ad type; this one holds none.
package celb.work;

public class Adpos {
    /** One ad type's implementation at the position. */
    public interface AdTypeImpl {
        void hidden();
    }

    public AdTypeImpl getAdTypeImpl(ADType type) {
        return null;
    }
}
