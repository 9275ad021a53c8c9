/*
 * Stand-in for the host's base interface (com.android.hgj.zza, a host program's interface that no registry
 * serves): a marker on the game's own activities; app.analytics.Analytics times the session by their start
 * and stop.
 */
package com.android.hgj.zza;

public interface IBase {
}
