package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view as ad click area 14: a click on it is reported with area 14. */
public interface S14View {
}
