/*
 * Runs a fixed-interval tick loop on a PlatformHandler: start() marks it running and posts itself
 * every 16 ms, and each run() takes the elapsed uptime and passes that delta first to the master
 * volume controller, then to the sound player, before rescheduling. stop() only clears the flag,
 * so the tick already posted still fires once and ends the loop. Actions are posted on the same
 * handler at uptime plus delay, optionally under a token so that cancelActions removes them as a
 * group.
 */
package alternativa.audio.engine

import alternativa.audio.android.AndroidSoundPlayer
import alternativa.audio.service.VolumeController
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler

import android.os.SystemClock

class AudioEngineImpl(
	val handler: PlatformHandler,
	private val masterVolumeController: VolumeController,
	private val androidSoundPlayer: AndroidSoundPlayer
) : AudioEngine, Runnable {

	private val updateInterval = 16L

	private var lastTime = 0L

	private var isRunning = false
	private var isRunScheduled = false

	private val safeRunnable = HandlerTask(this)

	fun start() {
		if (isRunning) {
			return
		}

		isRunning = true
		lastTime = getTimer()

		scheduleNextRun()
	}

	fun stop() {
		isRunning = false
	}

	private fun scheduleNextRun() {
		// A restart before the pending tick fires reuses that tick instead of starting a second
		// loop.
		if (isRunScheduled) return

		isRunScheduled = true
		handler.postDelayed(safeRunnable, updateInterval)
	}

	override fun run() {
		isRunScheduled = false

		if (!isRunning) {
			return
		}

		val time = getTimer()
		val deltaTime = (time - lastTime).toInt()
		lastTime = time

		masterVolumeController.update(deltaTime)
		androidSoundPlayer.update(deltaTime)

		scheduleNextRun()
	}

	override fun addAction(action: () -> Unit, delayInMs: Int, token: Any?) {
		addAction(HandlerTask { action() }, delayInMs, token)
	}

	override fun addAction(action: HandlerTask, delayInMs: Int, token: Any?) {
		val timer = getTimer()

		if (token != null) handler.postAtTime(action, token, timer + delayInMs) else handler.postAtTime(action, timer + delayInMs)
	}

	override fun cancelActions(token: Any) {
		handler.removeCallbacksAndMessages(token)
	}

	private fun getTimer() = SystemClock.uptimeMillis()
}
