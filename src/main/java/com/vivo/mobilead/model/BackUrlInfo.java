package com.vivo.mobilead.model;

/**
 * Where a user goes back to after an ad's click has taken them into another app: the media app hands it
 * with the ad and each click carries it on. The files read nothing from it.
 */
public class BackUrlInfo {
}
