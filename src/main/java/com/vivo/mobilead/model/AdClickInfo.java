package com.vivo.mobilead.model;

/** Where and how an ad was clicked, handed from a clicked view to the ad's click handling. */
public class AdClickInfo {
}
