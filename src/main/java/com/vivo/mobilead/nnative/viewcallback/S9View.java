package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view as ad click area 9: a click on it is reported with area 9. */
public interface S9View {
}
