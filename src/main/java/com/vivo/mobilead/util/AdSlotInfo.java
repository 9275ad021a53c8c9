/*
 * A plain holder with public, mutable fields; any id that is never assigned stays null.
 */
package com.vivo.mobilead.util;

/** The ids an ad load is reported under: ad position, request, media (ad) and bid token. */
public class AdSlotInfo {
    public String positionId;
    public String requestId;
    public String mediaId;
    public String adId;
    public String token;
}
