package com.vivo.mobilead.model;

/**
 * How the user gets back to the media app from a page an ad opened. The ad views hand it on with each click
 * unread; none of its values is used in this app.
 */
public class BackUrlInfo {
}
