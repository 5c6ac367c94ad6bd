/*
 * Maps the system display density to a scale suffix, computed once on first read and then reused.
 */
package alternativa.resources.types

import android.content.res.Resources

class DpiDetector {
    companion object {
        val dpiScale: String by lazy {
            val dm = Resources.getSystem().displayMetrics
            val dpi = dm.densityDpi
            // Ranges share endpoints and the first match wins, so 160 dpi gives x10 and 240 gives
            // x15; anything above 640 falls back to x10.
            when (dpi) {
                in 0..160 -> {
                    "x10"
                }
                in 160..240 -> {
                    "x15"
                }
                in 240..320 -> {
                    "x20"
                }
                in 320..480 -> {
                    "x25"
                }
                in 480..640 -> {
                    "x30"
                }
                else -> {
                    "x10"
                }
            }
        }
    }
}
