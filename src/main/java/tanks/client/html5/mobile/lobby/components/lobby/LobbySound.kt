/*
 * Manages lobby audio through a shared audio service: init stores the music volume and sets the
 * service's active flag and overall volume. playBackgroundMusic and stop flip the inPlayMode flag
 * at once and post the real audio work to the service's handler, so a repeated call in the same
 * mode does nothing. release stops playback and then frees the sound resources.
 */
package tanks.client.html5.mobile.lobby.components.lobby

import alternativa.ServiceDelegate
import alternativa.audio.service.AudioService
import alternativa.audio.service.UiSoundResources
import alternativa.audio.sound.Sound
import alternativa.handler.HandlerTask
import tanks.client.html5.mobile.lobby.components.R

class LobbySound {

    private val audioService: AudioService by ServiceDelegate("lobby")
    private val soundResources: UiSoundResources by ServiceDelegate()
    /**
     * Lazy, so the sound is first created inside the posted task, not on the caller's thread.
     */
    private val backgroundMusic: Sound by lazy { soundResources.getOrCreate(R.raw.background_music) }

    @Transient private var inPlayMode = false
    /**
     * Read only when music starts, so init must run before playBackgroundMusic or the music plays
     * at volume 0.
     */
    private var lobbyMusicVolume = 0f

    fun init(lobbySoundVolume: Float, lobbyMusicVolume: Float, active: Boolean) {
        this.lobbyMusicVolume = lobbyMusicVolume
        audioService.setActive(active)
        audioService.setVolume(lobbySoundVolume, 500)
    }

    fun playBackgroundMusic() {
        if (inPlayMode) return
        inPlayMode = true
        audioService.handler.post(HandlerTask {
            backgroundMusic.volume = lobbyMusicVolume
            backgroundMusic.play(loop = true, loopEndInMs = 82565)
        })
    }

    fun stop() {
        if (!inPlayMode) return
        inPlayMode = false
        audioService.handler.post(HandlerTask {
            audioService.setActive(false)
            audioService.setVolume(0f, 500)
            audioService.setActive(false)
        })
    }

    fun release() {
        stop()
        soundResources.release()
    }
}
