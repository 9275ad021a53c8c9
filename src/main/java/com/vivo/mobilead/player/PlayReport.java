/*
 * Plain holder of one play report's fields, filled directly by callers; nothing checks or defaults
 * them beyond Java's.
 */
package com.vivo.mobilead.player;

import java.util.List;

/** The play report a player sends when an ad has played. */
public class PlayReport {
    public int playStatus;
    public String adId;
    public int adType;
    public int reportType;
    public List<String> trackingUrls;
    public String sourceName;
    public String requestId;
    public String extraInfo;
}
