/*
 * Holds one public int constant that report code reads as the report type.
 */
package com.vivo.mobilead.report.config;

/** The report type of the ad views' reports. */
public class ReportConstants {
    public static final int reportType = 9;
}
