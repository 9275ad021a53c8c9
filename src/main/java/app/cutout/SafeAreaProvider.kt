/*
 * Base provider that reports no notch and takes its inset size from a dimension resource found by
 * decoded name, type and package. getRotationInsets places a pixel size on the screen edge that
 * matches the current display rotation. Subclasses override hasNotch, and may override
 * getStatusBarInsets, but reuse this mapping.
 */
package app.cutout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager
import app.text.decode.StringDecoder
import app.text.decode.StringDecoder2

/**
 * Default brand-agnostic cutout metadata provider.
 */
open class SafeAreaProvider {

    open fun hasNotch(window: Context): Boolean = false

    fun getRotationInsets(window: Context, it: Int): Rect {
        val windowManager = window.getSystemService(StringDecoder.decodeString(byteArrayOf(), 190)) as WindowManager
        // ROTATION_180 falls to else and gives an empty Rect; e.g. size 80 at ROTATION_90 gives
        // left=80.
        return when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> Rect(it, 0, 0, 0)
            Surface.ROTATION_270 -> Rect(0, 0, it, 0)
            Surface.ROTATION_0 -> Rect(0, it, 0, 0)
            else -> Rect(0, 0, 0, 0)
        }
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getStatusBarInsets(window: Context): Rect = window.run {
        val resId = resources.getIdentifier(
            StringDecoder2.decode(byteArrayOf(), 70),
            StringDecoder.decodeString(byteArrayOf(), 49),
            StringDecoder.decodeString(byteArrayOf(), 78)
        )
        val height = if (resId > 0) resources.getDimensionPixelOffset(resId) else 0
        getRotationInsets(this, height)
    }
}
