// Stand-in for the VirtualView template engine that the vivo ad SDK bundles under com.vivo.advv
// (served by no registry under this package): the Android view that holds a template.
package com.vivo.advv.vaf.virtualview.core;

public interface IContainer {
    ViewBase getVirtualView();
}
