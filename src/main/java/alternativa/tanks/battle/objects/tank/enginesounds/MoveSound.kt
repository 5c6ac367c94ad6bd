/*
 * Plays the acceleration sound followed by the move sound. An isPlaying flag makes repeated start
 * or pause calls do nothing until the opposite call is made.
 */
package alternativa.tanks.battle.objects.tank.enginesounds

import alternativa.audio.sound.Sound3D

class MoveSound(
    private val accSound: Sound3D,
    private val moveSound: Sound3D,
) {

    private var isPlaying = false

    fun start() {
        if(isPlaying) return
        isPlaying = true
        // Clears playback scheduled by an earlier start before scheduling again.
        moveSound.cancelScheduled()
        accSound.cancelScheduled()
        moveSound.pause()
        accSound.play()
        moveSound.play(accSound.durationInMs - 200, 0, true, 50, moveSound.durationInMs)
    }

    fun pause() {
        if (!isPlaying) return
        isPlaying = false
        accSound.cancelScheduled()
        moveSound.cancelScheduled()
        accSound.pause(0, 1000)
        moveSound.pause(1000)
    }
}
