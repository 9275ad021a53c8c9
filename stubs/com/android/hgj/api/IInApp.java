/*
 * Stand-in for the host's in-app interface (com.android.hgj.api, a host program's interface that no registry
 * serves): a marker the host puts on the context it runs the app's pay channels in.
 */
package com.android.hgj.api;

public interface IInApp {
}
