/*
 * Turns a sound's world position into left and right gains for the current listener. Each listener
 * update fills a fresh AudioListener and publishes it through a volatile field, so calculateVolume
 * reads one consistent snapshot. Gain falls linearly from 1 at refDistance to 0 at maxDistance. It
 * is then split between the ears by the dot product of the unit direction to the sound and the
 * listener orientation.
 */
package alternativa.audio.service

import alternativa.math.Vector3

class Panner(private val refDistance: Float, val maxDistance: Float) {

	data class StereoVolume(var left: Float, var right: Float)

	private var stereoVolume = StereoVolume(0f, 0f)

	@Volatile
	private var listener = AudioListener()

	private var workListener = AudioListener()

	val audioListener: AudioListener
		get() = listener

	@Synchronized
	fun setListenerLocation(x: Float, y: Float, z: Float, orientationX: Float, orientationY: Float, orientationZ: Float) {
		workListener = AudioListener()
		workListener.position.x = x
		workListener.position.y = y
		workListener.position.z = z
		workListener.orientation.x = orientationX
		workListener.orientation.y = orientationY
		workListener.orientation.z = orientationZ

		val temp = listener
		listener = workListener
		workListener = temp
	}

	fun calculateVolume(soundPosition: Vector3): StereoVolume {
		val listener = listener
		val distanceVolume = calculateVolumeByDistance(soundPosition.distance(listener.position))

		return pan(distanceVolume, soundPosition, listener.position, listener.orientation)
	}

	private fun calculateVolumeByDistance(distance: Float): Float {
		if (maxDistance == refDistance) {
			return 1.0f
		}

		// Example: with refDistance 500 and maxDistance 10000, a distance of 5250 gives 1 -
		// 4750/9500 = 0.5.
		var calc = 1 - (distance - refDistance)/(maxDistance - refDistance)

		if (calc < 0) {
			return 0.0f
		}
		if (calc > 1) {
			return 1.0f
		}

		return calc
	}

	private fun pan(
		distanceVolume: Float,
		soundPosition: Vector3,
		listenerPosition: Vector3,
		listenerOrientation: Vector3
	): StereoVolume {

		pos.init(soundPosition)
		pos.subtract(listenerPosition)
		val distanceToSound = pos.x * pos.x + pos.y * pos.y + pos.z * pos.z

		if (distanceToSound == 0f) {
			pos.x = 1f
		} else {
			val invDist = 1f / Math.sqrt(distanceToSound.toDouble()).toFloat()

			pos.x *= invDist
			pos.y *= invDist
			pos.z *= invDist
		}

		// относительно оси Ох
		val angleToSound = pos.x * listenerOrientation.x + pos.y * listenerOrientation.y + pos.z * listenerOrientation.z

		// 1 - справа, 0 - по центру, -1 - слева
		stereoVolume.left = if (angleToSound < 0) distanceVolume else distanceVolume * (1 - angleToSound)
		stereoVolume.right = if (angleToSound > 0) distanceVolume else distanceVolume * (1 + angleToSound)

		return stereoVolume
	}

	companion object {
		val pos = Vector3()
	}
}
