package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view as ad click area 6: a click on it is reported with area 6. */
public interface S6View {
}
