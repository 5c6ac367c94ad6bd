/*
 * Keeps two looping positional sounds for a key point, one for activation and one for
 * deactivation, and at most one of them plays at a time. Starting either sound first stops the
 * other. The sound is only created when its slot is empty, so repeated play calls leave the
 * running loop in place.
 */
package alternativa.tanks.models.domination.sound

import alternativa.audio.service.AudioService
import alternativa.audio.sound.Sound3D
import alternativa.math.Vector3
import alternativa.resources.types.SoundResource

class KeyPointSoundEffects(private var activationSound: SoundResource, private var deactivationSound: SoundResource, private val audioService: AudioService) {

    /**
     * Null whenever the activation loop is not playing; the stop methods reset it so the next play
     * call creates a fresh sound.
     */
    private var activationSoundEffect: Sound3D? = null
    private var deactivationSoundEffect: Sound3D? = null

    /**
     * The position is applied only when a new sound is created, so calling again while the loop
     * runs does not move it.
     */
    fun playActivationSound(position: Vector3) {
        stopDeactivationSoundEffect()
        if (activationSoundEffect != null) {
            return
        }
        activationSoundEffect = sound3D(activationSound).apply {
            setPosition(position)
            play(loop = true)
        }
    }

    fun playDeactivationSound(position: Vector3) {
        stopActivationSoundEffect()
        if (deactivationSoundEffect != null) {
            return
        }
        deactivationSoundEffect = sound3D(deactivationSound).apply {
            setPosition(position)
            play(loop = true)
        }
    }

    fun stopSound() {
        stopActivationSoundEffect()
        stopDeactivationSoundEffect()
    }

    fun stopDeactivationSoundEffect() {
        deactivationSoundEffect?.stop()
        deactivationSoundEffect = null
    }

    fun stopActivationSoundEffect() {
        activationSoundEffect?.stop()
        activationSoundEffect = null
    }

    /**
     * Creates a new 3D sound from the resource's audio data on every call.
     */
    private fun sound3D(soundResource: SoundResource) = audioService.createSound3D(soundResource.audioData)
}
