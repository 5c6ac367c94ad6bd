/*
 * Adds a position in 3D space to Sound, which can be set by components or by vector and is read by
 * copying it into the caller's vector, and supplies NULL, an implementation whose every operation
 * does nothing.
 */
package alternativa.audio.sound

import alternativa.handler.PlatformHandler
import alternativa.math.Vector3

interface Sound3D : Sound {
	fun setPosition(x: Float, y: Float, z: Float)

	fun setPosition(pos: Vector3)

	/**
	 * Fills pos instead of returning a vector, so the caller owns the storage.
	 */
	fun getPosition(pos: Vector3)

	/**
	 * Reports not playing, zero volume and zero duration; name and volume keep whatever is
	 * assigned, although nothing ever sounds.
	 */
	object NULL : Sound3D {
		override fun setPosition(pos: Vector3) {
		}

		override fun setPosition(x: Float, y: Float, z: Float) {
		}

		override fun getPosition(pos: Vector3) {
		}

		override var name: String = ""

		override fun play(delayInMs: Int, startOffsetInMs: Int, loop: Boolean, loopStartInMs: Int, loopEndInMs: Int, volumeFadeInTimeInMs: Int) {
		}

		override val isPlaying: Boolean
			get() = false

		override fun cancelScheduled() {
		}

		override fun pause(delayInMs: Int, volumeFadeTimeInMs: Int) {
		}

		override fun resume() {
		}

		override fun stop(delayInMs: Int, volumeFadeTimeInMs: Int) {
		}

		override fun release() {
		}

		override fun setPlaybackCompleteCallback(callback: (Sound) -> Unit, handler: PlatformHandler) {
		}

		override fun removePlaybackCompleteCallback() {
		}

		override var volume: Float = 0f
		override val durationInMs: Int = 0
	}
}

fun Sound3D.setPosition(position:Vector3){
	setPosition(position.x, position.y, position.z)
}
