/*
 * Detects a notch by reflectively calling a static (String, String) getter on a class whose name
 * is decoded when the provider is built, then comparing the result with a decoded constant. Insets
 * come from a dimension resource looked up by decoded name, type and package. A nonzero size goes
 * through getRotationInsets; a zero size defers to the base provider's lookup.
 */
package app.cutout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.text.decode.StringDecoder
import app.text.decode.StringDecoder2

/**
 * Reads the notch flag through a reflectively invoked static string getter.
 */
class ReflectiveNotchProvider : SafeAreaProvider() {
    /**
     * Decoded once per instance, but resolved with Class.forName on every invokeStringMethod call.
     */
    val targetClassName: String = StringDecoder.decodeString(byteArrayOf(), 165)

    /** Calls a static (String, String) -> String method on [targetClassName]; returns [fallback] on any failure. */
    @SuppressLint("PrivateApi")
    fun invokeStringMethod(
        key: String,
        fallback: String
    ): String {
        return try {
            val c = Class.forName(targetClassName)
            val m = c.getMethod(StringDecoder.decodeString(byteArrayOf(), 98), String::class.java, String::class.java)
            // Method.invoke ignores the receiver for a static method, so passing the Class object
            // works; the result is cast to String.
            m.invoke(c, key, fallback) as String
        } catch (e: Exception) {
            // Lookup, access, invocation and cast failures, and any other Throwable, all return
            // fallback, so callers never see an exception from here.
            e.printStackTrace()
            fallback
        } catch (t: Throwable) {
            fallback
        }
    }

    override fun hasNotch(window: Context): Boolean {
        val result = invokeStringMethod(
            key = StringDecoder2.decode(byteArrayOf(), 223),
            fallback = StringDecoder2.decode(byteArrayOf(), 233)
        )
        return result == StringDecoder.decodeString(byteArrayOf(), 176)
    }

    override fun getStatusBarInsets(window: Context): Rect {
        val resId = window.resources.getIdentifier(
            StringDecoder.decodeString(byteArrayOf(), 13),
            StringDecoder2.decode(byteArrayOf(), 52),
            StringDecoder.decodeString(byteArrayOf(), 97)
        )
        // getIdentifier returns 0 for an absent resource, so resId > 0 guards the read; e.g. an
        // 80px dimension yields an 80px inset on the edge chosen by rotation.
        val cutoutHeight = if (resId > 0) {
            window.resources.getDimensionPixelSize(resId)
        } else 0
        return if (cutoutHeight == 0) {
            super.getStatusBarInsets(window)
        } else {
            getRotationInsets(window, cutoutHeight)
        }
    }
}
