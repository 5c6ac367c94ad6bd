/*
 * Plays a positioned sound: on start and on each update the Panner turns the current position into
 * left and right intensities, which scale the controller volume for each channel. Position writes
 * fill a buffer vector, publish it to a volatile field and then replace it, so readers see whole
 * vectors. A start is refused when the sound is too far from the listener.
 */
package alternativa.audio.sound

import alternativa.AlternativaLogger
import alternativa.audio.SoundInfo
import alternativa.audio.android.AndroidSoundPlayer
import alternativa.audio.engine.AudioEngine
import alternativa.audio.service.Panner
import alternativa.math.Vector3
import alternativa.resources.audio.AudioData

open class Sound3DImpl(
	priority: SoundInfo.Priority, audioData: AudioData, audioEngine: AudioEngine,
	androidSoundPlayer: AndroidSoundPlayer, private val panner: Panner, volume: Float = 1f
) : SoundImpl(priority, audioData, audioEngine, androidSoundPlayer, volume), Sound3D {
	/**
	 * Written under the lock, then published as position and replaced by a new vector, so the volatile field is only replaced
	 * by a fully written vector.
	 */
	private var writePosition = Vector3()
	@Volatile
	private var position = Vector3()
	private val stereo = true
	/**
	 * Both intensities stay at full until the first pan calculation.
	 */
	private var leftIntensity = 1f
	private var rightIntensity = 1f

	override val isStereo get() = stereo

	private fun setStereoIntensity(stereoVolume: Panner.StereoVolume) {
		leftIntensity = stereoVolume.left
		rightIntensity = stereoVolume.right
		if (leftIntensity.isNaN() || rightIntensity.isNaN()) {
			AlternativaLogger.error(this, "stereoIntensity is NaN")
			AlternativaLogger.addContext("soundPos", position.toString())
			AlternativaLogger.addContext("listenerPos", panner.audioListener.position.toString())
		}
	}

	/**
	 * With a left intensity of 0.5 and a controller value of 0.8, leftVolume is 0.4.
	 */
	override val leftVolume get() = leftIntensity * volumeController.value

	override val rightVolume get() = rightIntensity * volumeController.value

	@Synchronized
	override fun setPosition(x: Float, y: Float, z: Float) {
		synchronized(writePosition) {
			writePosition.x = x
			writePosition.y = y
			writePosition.z = z
			// Publish and replace the buffer so readers always see a fully written vector
			position = writePosition
			writePosition = Vector3()
		}
	}

	override fun setPosition(pos: Vector3) = setPosition(pos.x, pos.y, pos.z)

	override fun getPosition(pos: Vector3) {
		pos.init(this.position)
	}

	override fun update(deltaInMs: Int) {
		// A single snapshot of the position serves the whole pan calculation.
		val position = position
		setStereoIntensity(panner.calculateVolume(position))
		super.update(deltaInMs)
	}

	override fun doPlay() {
		val position = position
		// A refused start calls complete() instead of the parent's doPlay.
		if (!makeSenseToPlay()) {
			complete()
			return
		}
		setStereoIntensity(panner.calculateVolume(position))
		super.doPlay()
	}

	private fun makeSenseToPlay(): Boolean {
		if (androidSoundPlayer.isPlaying(this)) return true
		val distance = position.distance(panner.audioListener.position)
		if (distance > panner.maxDistance) return false
		// With maxDistance 100, a sound that is not already playing is refused at a distance of
		// 120, accepted at 40, and accepted at 70 only if the player can play more.
		return androidSoundPlayer.canPlayMore() || !(distance > panner.maxDistance * 0.5f)
	}
}
