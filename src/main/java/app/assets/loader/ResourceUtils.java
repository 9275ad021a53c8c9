/*
 * Looks up a dimension resource by a fixed name, type and package and returns its size in pixels
 * for the current display.
 */
package app.assets.loader;

import android.content.Context;
import android.content.res.Resources;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class ResourceUtils {
    /**
     * 按预设名称查找 dimen 资源的像素尺寸，找不到时返回 0
     */
    public static int getPresetDimensionPixelSize(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(StringDecoder.decode(new byte[]{}, 159), StringDecoder2.decode(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 196));
        // A 0 from getIdentifier means nothing matched, and the method then returns 0 instead of
        // asking for the size of resource 0, which would throw.
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }
}
