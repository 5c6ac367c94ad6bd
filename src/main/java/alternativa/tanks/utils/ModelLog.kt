/*
 * Writes a warning-level Android log entry under a fixed tag.
 */
package alternativa.tanks.utils

import android.util.Log

fun log(text: String) {
    Log.w(">>>", text)
}
