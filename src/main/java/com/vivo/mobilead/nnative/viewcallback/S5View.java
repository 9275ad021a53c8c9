package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view as ad click area 5: a click on it is reported with area 5. */
public interface S5View {
}
