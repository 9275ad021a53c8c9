/*
 * Stand-in for the channel host SDK's marker interface (com.android.hgj.api): the game activity
 * declares itself its start activity through it; the SDK is not in this program.
 */
package com.android.hgj.api;

public interface IStart {
}
