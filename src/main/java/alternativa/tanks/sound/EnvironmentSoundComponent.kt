/*
 * Entity component that loops one environment sound. init must run before startComponent, which
 * builds the sound through the world's audio and starts it. destroyComponent stops it.
 */
package alternativa.tanks.sound

import alternativa.audio.SoundInfo
import alternativa.audio.sound.Sound
import alternativa.resources.types.SoundResource
import alternativa.tanks.entity.EntityComponent

class EnvironmentSoundComponent : EntityComponent() {
    private lateinit var environmentSound : SoundResource
    private lateinit var sound : Sound

    fun init(environmentSound : SoundResource) {
        this.environmentSound = environmentSound
    }

    override fun startComponent() {
        val audioData = environmentSound.audioData
        sound = world.audio.createSound(audioData, 10f, SoundInfo.Priority.HIGH)
        sound.play(0, 0, true, 0, audioData.bufferSizeInMs, 1000)
    }

    override fun destroyComponent() {
        // sound is assigned only in startComponent, so destroying a component that never started
        // throws UninitializedPropertyAccessException.
        sound.stop()
    }
}
