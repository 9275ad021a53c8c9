package com.vivo.ad.model;

/** What every ad item of the ad list is; {@link AdItem2} is the ad the server sends. */
public class AdItem {
}
