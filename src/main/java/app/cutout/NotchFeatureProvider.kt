package app.cutout

import android.content.Context
import app.text.decode.StringDecoder2

/**
 * Reports a notch when the package manager declares the matching system feature.
 */
class NotchFeatureProvider : SafeAreaProvider() {
    override fun hasNotch(window: Context): Boolean {
        return window.packageManager.hasSystemFeature(StringDecoder2.decode(byteArrayOf(), 182))
    }
}
