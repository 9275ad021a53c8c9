package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view as ad click area 4: a click on it is reported with area 4. */
public interface S4View {
}
