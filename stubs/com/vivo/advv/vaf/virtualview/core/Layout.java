// Stand-in for the VirtualView template engine that the vivo ad SDK bundles under com.vivo.advv
// (served by no registry under this package): a template view that holds others.
package com.vivo.advv.vaf.virtualview.core;

import com.vivo.advv.vaf.framework.VafContext;

import java.util.ArrayList;
import java.util.List;

public class Layout extends ViewBase {
    protected final List<ViewBase> mSubViews = new ArrayList<>();

    public Layout(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }

    public void addView(ViewBase view) {
        view.mParent = this;
        mSubViews.add(view);
    }

    public List<ViewBase> getSubViews() {
        return mSubViews;
    }

    @Override
    public ViewBase findViewBaseByName(String name) {
        ViewBase found = super.findViewBaseByName(name);
        for (int i = 0; found == null && i < mSubViews.size(); i++) {
            found = mSubViews.get(i).findViewBaseByName(name);
        }
        return found;
    }
}
