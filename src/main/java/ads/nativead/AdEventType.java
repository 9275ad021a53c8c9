/*
 * OPEN has ordinal 0 and CLOSE has 1, so inserting constants before them shifts the recorded
 * values.
 */
package ads.nativead;

/** The kind of an ad event passed to the ad callbacks (its ordinal is what the stats record). */
public enum AdEventType {
    OPEN, CLOSE
}
