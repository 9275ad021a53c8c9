package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view as ad click area 7: a click on it is reported with area 7. */
public interface S7View {
}
