/*
 * Five ad kinds, selected per call to show, hide or check readiness.
 */
package ads.model;

/** The ad kinds of the static ad API; All stands for the four others. */
public enum AdType {
    Banner, Inter, Video, Native, All
}
