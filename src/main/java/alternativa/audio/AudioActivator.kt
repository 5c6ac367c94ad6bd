/*
 * Sets up audio on start. It reads the Android Context and the "audio" PlatformHandler through
 * service delegates, which look them up in the OSGi registry on each read. It registers an
 * AudioService under the name "lobby", then a UiSoundResources built on that service and the app
 * files directory.
 */
package alternativa.audio

import alternativa.ServiceDelegate
import alternativa.audio.service.AudioService
import alternativa.audio.service.UiSoundResources
import alternativa.handler.PlatformHandler
import alternativa.osgi.OSGi
import android.content.Context

class AudioActivator {

    private val context: Context by ServiceDelegate(Context::class)
    private val audioHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "audio")

    fun start(osgiInstance: OSGi) {

        val audioService = AudioService(context, audioHandler)
        osgiInstance.registerService<AudioService>(audioService, "lobby")

        val uiSoundResources = UiSoundResources(context.filesDir, audioService, context)
        osgiInstance.registerService<UiSoundResources>(uiSoundResources)
    }
}
