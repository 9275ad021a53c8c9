package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view as ad click area 2: a click on it is reported with area 2. */
public interface S2View {
}
