/*
 * Builds the audio stack around one shared master VolumeController and Panner. It picks a real or
 * stub sound player for the device, wires both into an AudioEngineImpl that ticks on the given
 * handler, and passes the engine and player (plus the panner for 3D) to each sound it creates.
 * Activation and master-volume changes are posted to the handler rather than applied at once,
 * while listener moves go straight to the panner.
 */
package alternativa.audio.service

import alternativa.audio.SoundInfo.Priority
import alternativa.audio.android.AndroidSoundPlayer
import alternativa.audio.android.AndroidSoundPlayerImpl
import alternativa.audio.android.AndroidSoundPlayerStub
import alternativa.audio.engine.AudioEngineImpl
import alternativa.audio.sound.Sound
import alternativa.audio.sound.Sound3D
import alternativa.audio.sound.Sound3DImpl
import alternativa.audio.sound.SoundImpl
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.resources.audio.AudioData

import android.content.Context
import android.os.Build

class AudioService(context: Context, var handler: PlatformHandler) {

	private val masterVolume = VolumeController()
	private var panner = Panner(500f, 10000f)

	private val unsupportedDevices = setOf("ND1", "M1", "E2M", "CPH1809", "CPH1803", "rosy", "OnePlus5T", "whyred", "NB1", "ASUS_X00T_6", "ASUS_X00T_2", "ASUS_X01A_1", "ASUS_X01BD_1", "B2N_sprout")

	/**
	 * Only Android 8.1 (O_MR1) is checked: on any other SDK every device counts as supported, and
	 * on 8.1 only device names in the set get the stub player.
	 */
	private fun isDeviceSupportedAudio() = Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1 || Build.DEVICE !in unsupportedDevices

	private val androidSoundPlayer: AndroidSoundPlayer = if (isDeviceSupportedAudio()) AndroidSoundPlayerImpl(context, masterVolume) else AndroidSoundPlayerStub()
	private val audioEngine = AudioEngineImpl(handler, masterVolume, androidSoundPlayer)

	/**
	 * Runs on the handler after delayInMs. Turning on switches the player on and then starts the
	 * engine tick loop; turning off stops the engine, so the loop ends at its next tick.
	 */
	fun setActive(isActive: Boolean, delayInMs: Int = 0) {
		handler.postDelayed(
			HandlerTask {
				androidSoundPlayer.setOn(isActive)
				if (isActive) {
					audioEngine.start()
				} else {
					audioEngine.stop()
				}
			},
			delayInMs.toLong()
		)
	}

	/**
	 * Создает новый звук.
	 */
	fun createSound(audioData: AudioData, volume: Float = 1f, priority: Priority = Priority.LOW): Sound = SoundImpl(priority, audioData, audioEngine, androidSoundPlayer, volume)

	/**
	 * Создает новый 3D звук.
	 */
	fun createSound3D(audioData: AudioData, volume: Float = 1f, priority: Priority = Priority.LOW): Sound3D = Sound3DImpl(priority, audioData, audioEngine, androidSoundPlayer, panner, volume)

	/**
	 * Устанавливает общую громкость звука в интервале [0; +бесконечность). Меньше 0 граничится 0
	 */
	fun setVolume(volume: Float, transitionTime: Int = 100, delayInMs: Int = 0) {
		handler.postDelayed(
			HandlerTask {
				masterVolume.changeLinearTo(volume, timeInMs = transitionTime)
			},
			delayInMs.toLong()
		)
	}

	/**
	 * Позиция камеры изменилась. Сохранение нужно для просчета 3D звука
	 */
	fun setListenerLocation(x: Float, y: Float, z: Float, orientationX: Float, orientationY: Float, orientationZ: Float) {
		panner.setListenerLocation(x, y, z, orientationX, orientationY, orientationZ)
	}

	fun shutdown() {
		setActive(false)
	}
}
