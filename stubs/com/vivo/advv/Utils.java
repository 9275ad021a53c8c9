// Stand-in for the VirtualView template engine that the vivo ad SDK bundles under com.vivo.advv
// (served by no registry under this package): its value helpers.
package com.vivo.advv;

import android.content.res.Resources;

public class Utils {
    /** An attribute value that is an expression bound later from the template's data: "${...}". */
    public static boolean isEL(String value) {
        return value != null && value.length() > 3 && value.startsWith("${") && value.endsWith("}");
    }

    public static int dp2px(double dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + (dp >= 0 ? 0.5 : -0.5));
    }
}
