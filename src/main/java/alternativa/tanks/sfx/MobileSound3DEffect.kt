/*
 * Effect without pooling that keeps a 3D sound at a point computed by a function given at
 * construction. activate stops any earlier sound, takes the new one, can end the effect when
 * playback completes, and registers the effect with the world unless it is already active. While
 * registered, each play call moves the sound to the function's current point and returns alive.
 * kill or the completion callback clears alive, so the next play call returns false. destroy stops
 * the sound and clears active.
 */
package alternativa.tanks.sfx

import alternativa.ServiceDelegate
import alternativa.audio.sound.Sound
import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.handler.PlatformHandler
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.World

class MobileSound3DEffect(private val positionProvider: (Vector3) -> Unit) : GraphicEffect {

    private var sound: Sound3D = Sound3D.NULL
    private var active: Boolean = false
    private var alive: Boolean = false
    private val handler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")

    fun activate(sound: Sound3D, world: World, killOnSoundEnd: Boolean = false) {
        stopCurrentSound()
        this.sound = sound
        if (killOnSoundEnd) {
            sound.setPlaybackCompleteCallback(this::onSoundEnd, handler)
        }
        // active is set only in addedToScene, so calling activate on a running effect swaps the
        // sound without registering the effect a second time.
        if (!active) {
            world.addGraphicEffect(this)
        }
        updatePosition()
    }

    private fun stopCurrentSound() {
        sound.removePlaybackCompleteCallback()
        sound.stop()
    }

    override fun addedToScene(container: Object3DContainer) {
        active = true
        alive = true
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        updatePosition()
        return alive
    }

    fun pause() {
        sound.pause()
    }

    fun resume() {
        sound.resume()
    }

    private fun updatePosition() {
        positionProvider.invoke(position)
        sound.setPosition(position)
    }

    override fun destroy() {
        stopCurrentSound()
        sound = Sound3D.NULL
        active = false
    }

    fun kill() {
        alive = false
    }

    private fun onSoundEnd(sound: Sound) {
        kill()
    }

    companion object {
        /**
         * Shared by all instances; the function writes into it and setPosition reads it straight
         * away.
         */
        private val position: Vector3 = Vector3()
    }
}
