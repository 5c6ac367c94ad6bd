/*
 * Moves a volume level linearly toward a target as update() is fed elapsed milliseconds.
 */
package alternativa.audio.service

import kotlin.math.abs

class VolumeController(volume: Float = 1f) {

	var volume = volume
	private var timeInMs = 0
	private var targetVolume = volume

	/**
	 * The current level; setting it (clamped at 0) also ends any fade.
	 */
	var value: Float
		get() = volume
		set(value) {
			volume = value.coerceAtLeast(0f)
			targetVolume = volume
		}

	fun changeLinearTo(targetVolume: Float, timeInMs: Int) {
		this.targetVolume = targetVolume.coerceAtLeast(0f)
		this.timeInMs = timeInMs
	}

	fun update(deltaTimeInMs: Int) {

		val diff = targetVolume - volume

		if (abs(diff) > 0.001f && this.timeInMs > 0) {
			// Example: volume 1, target 0 and 100 ms left, a 16 ms tick gives 0.84 with 84 ms
			// left. Within 0.001 of the target, or when no time is left, the volume snaps to the
			// target.
			val speed = diff / this.timeInMs
			val dt = if (deltaTimeInMs <= this.timeInMs) {
				deltaTimeInMs
			} else {
				this.timeInMs
			}
			volume += speed * dt
			this.timeInMs -= dt
		} else {
			volume = targetVolume
		}
	}
}
