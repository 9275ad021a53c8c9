/*
 * Computes the part of an activity's visible frame that a cutout does not cover, choosing the
 * source of insets by API level. Above API P the platform DisplayCutout from the decor view is
 * used. From O through P a brand-selected SafeAreaProvider decides via hasNotch and
 * getStatusBarInsets. Below O the insets are empty.
 */
package app.cutout

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import androidx.annotation.RequiresApi
import app.text.decode.StringDecoder
import app.text.decode.StringDecoder2
import java.util.Locale

object ReportConfig {

    @JvmStatic
    fun hasNotch(window: Activity): Boolean {
        // Exactly API P takes the provider branch, because the first test is strictly greater than
        // P.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            getCutout(window) != null
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            selectProvider().hasNotch(window)
        } else {
            false
        }
    }

    fun getBrand(): String {
        return Build.BRAND
    }

    fun getVisibleFrame(activity: Activity): Rect {
        val rect = Rect()
        return rect.also {
            activity.window.decorView.getWindowVisibleDisplayFrame(it)
        }
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getCutout(window: Activity): DisplayCutout? {
        // Return native cutout descriptor for above-P devices.
        return window.window.decorView.rootWindowInsets.displayCutout
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun selectProvider(): SafeAreaProvider {
        // Locale.ROOT keeps the upper-casing independent of the user's locale. A new provider is
        // built on every call, and unmatched brands get the base class, whose hasNotch is false.
        return when (getBrand().uppercase(Locale.ROOT)) {
            StringDecoder.decodeString(byteArrayOf(), 78) -> NotchFeatureProvider()
            StringDecoder.decodeString(byteArrayOf(), 188) -> ReflectionFlagProbe()
            StringDecoder2.decode(byteArrayOf(), 56) -> ActivityStack()
            StringDecoder2.decode(byteArrayOf(), 64) -> ReflectiveNotchProvider()
            else -> SafeAreaProvider()
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun getNotchInsets(window: Activity): Rect {
        val dependencyKit = selectProvider()
        return if (dependencyKit.hasNotch(window)) {
            dependencyKit.getStatusBarInsets(window)
        } else {
            Rect()
        }
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getSafeInsets(activity: Activity): Rect {
        return getCutout(activity)?.run {
            Rect(safeInsetLeft, safeInsetTop, safeInsetRight, safeInsetBottom)
        } ?: Rect()
    }

    @JvmStatic
    fun getSafeRect(window: Activity): Rect {
        val rect = getVisibleFrame(window)
        val insets = when {
            Build.VERSION.SDK_INT > Build.VERSION_CODES.P -> {
                getSafeInsets(window)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                getNotchInsets(window)
            }
            else -> {
                Rect()
            }
        }
        // Insets count pixels inward from each edge, so left and top grow while right and bottom
        // shrink; e.g. frame (0,0,1080,2340) with top inset 80 becomes (0,80,1080,2340).
        return rect.also {
            it.left += insets.left
            it.top += insets.top
            it.right -= insets.right
            it.bottom -= insets.bottom
        }
    }
}
