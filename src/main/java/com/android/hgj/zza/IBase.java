package com.android.hgj.zza;

/** Marks the game's own activities: app.analytics.Analytics times the session by their start and stop. */
public interface IBase {
}
