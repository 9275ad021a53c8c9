package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view as ad click area 1: a click on it is reported with area 1. */
public interface S1View {
}
