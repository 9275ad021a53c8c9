// Stand-in for the VirtualView template engine that the vivo ad SDK bundles under com.vivo.advv
// (served by no registry under this package): the ids of attribute and view names;
// a name's id is its hash code, as the templates' built-in attribute keys are.
package com.vivo.advv.vaf.virtualview.loader;

public class StringLoader {

    public int getStringId(String str, boolean add) {
        if (str == null) {
            return 0;
        }
        return str.hashCode();
    }
}
