/*
 * Gets an Android Context through a service delegate and, on first access, reads each of two raw
 * resources fully into a byte array.
 */
package alternativa.tanks

import alternativa.ServiceDelegate
import android.content.Context
import projects.tanks.battlefield.R

object EmbededContext {

    internal val context by ServiceDelegate<Context>()

    val artilleryShell: ByteArray by lazy { context.resources.openRawResource(R.raw.artillery_shell).use { it.readBytes() } }
    val rocket: ByteArray by lazy { context.resources.openRawResource(R.raw.rocket).use { it.readBytes() } }
}
