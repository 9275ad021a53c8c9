package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view as ad click area 3: a click on it is reported with area 3. */
public interface S3View {
}
