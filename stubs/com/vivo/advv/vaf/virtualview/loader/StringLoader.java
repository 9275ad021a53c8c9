// Stand-in for the VirtualView template engine that the vivo ad SDK bundles under com.vivo.advv
// (served by no registry under this package): the table of attribute and
// view names; a name's id is its hash code, as the templates' built-in attribute keys are.
package com.vivo.advv.vaf.virtualview.loader;

import android.util.SparseArray;

public class StringLoader {
    private final SparseArray<String> strings = new SparseArray<>();

    public int getStringId(String str, boolean add) {
        if (str == null) {
            return 0;
        }
        int id = str.hashCode();
        strings.put(id, str);
        return id;
    }

    public String getString(int id) {
        return strings.get(id);
    }
}
