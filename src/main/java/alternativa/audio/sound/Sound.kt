/*
 * Describes a playable sound: a scheduled start with an offset, optional looping between two
 * offsets, faded pause and stop, a completion callback run through a PlatformHandler, adjustable
 * volume and a duration.
 */
package alternativa.audio.sound

import alternativa.handler.PlatformHandler

interface Sound {
	var name: String

	fun play(
		delayInMs: Int = 0, startOffsetInMs: Int = 0,
		loop: Boolean = false, loopStartInMs: Int = 0, loopEndInMs: Int = 0,
		volumeFadeInTimeInMs: Int = 100
	)

	val isPlaying: Boolean
	fun cancelScheduled()
	fun pause(delayInMs: Int = 0, volumeFadeTimeInMs: Int = 100)
	fun resume()
	fun stop(delayInMs: Int = 0, volumeFadeTimeInMs: Int = 100)
	fun release()

	fun setPlaybackCompleteCallback(callback: (Sound) -> Unit, handler: PlatformHandler)
	fun removePlaybackCompleteCallback()

	var volume: Float

	val durationInMs: Int
}
