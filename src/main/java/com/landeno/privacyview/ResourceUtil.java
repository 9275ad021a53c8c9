/*
 * Looks up resource ids by name in the app's own package through getIdentifier, with one helper
 * per resource type. For example, getStringId(context, "app_name") searches string/app_name.
 */
package com.landeno.privacyview;

import android.content.Context;

/** The app's resources by name (0 when there is none). */
public class ResourceUtil {

    public static int getId(Context context, String name) {
        return find(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return find(context, name, "string");
    }

    public static int getColorId(Context context, String name) {
        return find(context, name, "color");
    }

    private static int find(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
