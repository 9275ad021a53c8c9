// Stand-in for the ad types of another app's ad framework (celb.*), which ads.AdController was written against.
package celb.work;

public enum ADType {
    Banner
}
