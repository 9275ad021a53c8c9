package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view as ad click area 8: a click on it is reported with area 8. */
public interface S8View {
}
