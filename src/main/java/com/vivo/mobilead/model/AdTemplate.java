/*
 * Turns a JSON view tree into template engine views inside a fresh context and container. build
 * walks the tree depth first, choosing each node's builder by its type, setting scalar attributes
 * by name and recursing into a layout's children; release clears the container's root.
 */
package com.vivo.mobilead.model;

import android.content.Context;
import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.Container;
import com.vivo.advv.vaf.virtualview.core.Layout;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * An ad's template made into views: the template engine's context and the container that shows the template.
 * A template as the ad brings it is a tree of views, each {"type": ..., "children": [...], attribute: value...};
 * each type is built by its builder, each attribute set on the view by name.
 */
public class AdTemplate {
    private final VafContext vafContext;
    private final Container container;

    public AdTemplate(VafContext vafContext, Container container) {
        this.vafContext = vafContext;
        this.container = container;
    }

    /** Builds the template with the builders of its view types; a view of an unknown type is left out. */
    public static AdTemplate create(Context context, JSONObject template, Map<String, ViewBase.IBuilder> builders) {
        VafContext vafContext = new VafContext(context);
        Container container = new Container(vafContext);
        // A null template, or a root whose type has no builder, leaves the container with no
        // virtual view.
        container.setVirtualView(template == null ? null : build(vafContext, template, builders));
        return new AdTemplate(vafContext, container);
    }

    /** The builders of the engine's own views: a layout holds others. */
    public static Map<String, ViewBase.IBuilder> baseBuilders() {
        Map<String, ViewBase.IBuilder> builders = new HashMap<>();
        builders.put("layout", Layout::new);
        return builders;
    }

    private static ViewBase build(VafContext vafContext, JSONObject node, Map<String, ViewBase.IBuilder> builders) {
        ViewBase.IBuilder builder = builders.get(node.optString("type"));
        // Returning null drops the node and its whole subtree, since children are built only under
        // a built parent.
        if (builder == null) {
            return null;
        }
        ViewBase view = builder.build(vafContext, new ViewCache());
        StringLoader names = vafContext.getStringLoader();
        Iterator<String> keys = node.keys();
        // Every key is visited, including type and children; type's string is set as an attribute
        // too, while the children array matches no branch and is skipped.
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = node.opt(key);
            int id = names.getStringId(key, false);
            // Integer is tested before Number so whole numbers stay ints: 12 is set as int 12 and
            // 12.5 as 12.5f; a Long such as 3000000000 takes the float branch, and booleans,
            // objects and arrays are ignored.
            if (value instanceof Integer) {
                view.setAttribute(id, (int) (Integer) value);
            } else if (value instanceof Number) {
                view.setAttribute(id, ((Number) value).floatValue());
            } else if (value instanceof String) {
                view.setAttribute(id, (String) value);
            }
        }
        JSONArray children = node.optJSONArray("children");
        // Children under a view that is not a Layout are ignored.
        if (children != null && view instanceof Layout) {
            for (int i = 0; i < children.length(); i++) {
                JSONObject child = children.optJSONObject(i);
                // Entries that are not objects, or whose type has no builder, are skipped without
                // stopping the loop.
                ViewBase childView = child == null ? null : build(vafContext, child, builders);
                if (childView != null) {
                    ((Layout) view).addView(childView);
                }
            }
        }
        // Called only after all attributes and children are in place.
        view.onParseValueFinished(1f);
        return view;
    }

    public View getView() {
        return container;
    }

    public VafContext getVafContext() {
        return vafContext;
    }

    /** Lets the template's views go. */
    public void release() {
        container.setVirtualView(null);
    }
}
