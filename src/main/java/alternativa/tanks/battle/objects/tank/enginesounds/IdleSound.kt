/*
 * Wraps one Sound3D used for both idling and turning, switching its volume between idleGain and
 * turnGain. Playback is only started when the sound is not already playing, so switching modes
 * just changes the gain.
 */
package alternativa.tanks.battle.objects.tank.enginesounds

import alternativa.audio.sound.Sound3D

class IdleSound(
    private val sound: Sound3D,
    private val idleGain: Float,
    private val turnGain: Float,
) {

    fun idle() {
        setGain(idleGain)
        start()
    }

    fun turn() {
        start()
        setGain(turnGain)
    }

    private fun start() {
        if (sound.isPlaying) return
        sound.play(0, 0, true, 50, sound.durationInMs - 50)
    }

    private fun setGain(gainValue: Float) {
        sound.volume = gainValue
    }

    fun pause() {
        sound.pause()
    }
}
