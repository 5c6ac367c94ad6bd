/*
 * Wraps an audio buffer as a playable sound whose play, stop, pause and resume requests are queued
 * as delayed actions on the audio engine, keyed by this instance so that cancelScheduled can drop
 * them all. Volume changes are linear ramps held in VolumeController, and each update tick pushes
 * the current ramp value to the Android player. Fades are scheduled first and the player command
 * at delay plus fade time, so the ramp ends before playback stops or pauses. Reusable HandlerTasks
 * cover the common 100 and 1000 ms fades; other durations build a new closure.
 */
package alternativa.audio.sound

import alternativa.audio.SoundInfo
import alternativa.audio.android.AndroidSoundPlayer
import alternativa.audio.engine.AudioEngine
import alternativa.audio.service.VolumeController
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.resources.audio.AudioData

open class SoundImpl(override val priority: SoundInfo.Priority, override val audioData: AudioData,
                     private val audioEngine: AudioEngine, protected val androidSoundPlayer: AndroidSoundPlayer, volume: Float = 1.0f) : Sound, SoundInfo {
    override open val leftVolume: Float = volume
    override open val rightVolume: Float = volume
    val volumeController = VolumeController(volume)
    private lateinit var callbackHandler: PlatformHandler
    private var onPlaybackComplete: ((sound: Sound) -> Unit)? = null
    override var startOffsetInMs: Int = 0
    override var name: String = ""
    private val volumeTransitionTime = 100
    /**
     * The getter returns the controller's current, possibly mid-ramp, value, not the stored
     * target. The setter always stores the target, but only ramps over 100 ms while playing;
     * otherwise the target is picked up by the next play fade-in or resume.
     */
    override var volume: Float
        get() = volumeController.value
        set(value) {
            _volume = value
            if (isPlaying) {
                audioEngine.addAction({
                    volumeController.changeLinearTo(_volume, volumeTransitionTime)
                }, 0, this)
            }
        }


    /**
     * Target volume that fade-ins and resume ramp towards.
     */
    private var _volume = volume

    override val isPlaying: Boolean
        get() = androidSoundPlayer.isPlaying(this)
    override open val isStereo: Boolean = false

    override fun setPlaybackCompleteCallback(callback: (sound: Sound) -> Unit, handler: PlatformHandler) {
        this.callbackHandler = handler
        this.onPlaybackComplete = callback
    }

    override fun removePlaybackCompleteCallback() {
        onPlaybackComplete = null
    }

    /**
     * The start action and the fade-in share the same delay, so the sound starts silent and rises
     * to the target volume over the fade time.
     */
    override fun play(delayInMs: Int, startOffsetInMs: Int, loop: Boolean, loopStartInMs: Int, loopEndInMs: Int, volumeFadeInTimeInMs: Int) {
        this.isLooping = loop
        this.loopStartInMs = loopStartInMs
        this.loopEndInMs = loopEndInMs
        this.startOffsetInMs = startOffsetInMs

        audioEngine.addAction(cachedDoPlay, delayInMs, this)
        when (volumeFadeInTimeInMs) {
            100 -> audioEngine.addAction(cachedPlayWithVolumeFadeInTimeInMsIs100, delayInMs, this)
            else -> {
                // For example, a fade of 250 ms builds this closure, which resets to 0 and ramps
                // up to _volume over 250 ms.
                audioEngine.addAction({
                                          volumeController.value = 0.0f
                                          volumeController.changeLinearTo(_volume, volumeFadeInTimeInMs)
                                      }, delayInMs, this)
            }
        }
    }

    override fun stop(delayInMs: Int, volumeFadeTimeInMs: Int) {
        when (volumeFadeTimeInMs) {
            100 -> audioEngine.addAction(cachedStopWithVolumeFadeTimeInMs100, delayInMs, this)
            1000 -> audioEngine.addAction(cachedStopWithVolumeFadeTimeInMs1000, delayInMs, this)
            else -> audioEngine.addAction({
                                              volumeController.changeLinearTo(0.0f, volumeFadeTimeInMs)
                                          }, delayInMs, this)
        }

        // The stop lands once the fade-out has finished: delay 200 with fade 1000 fades from 200
        // ms and stops at 1200 ms.
        audioEngine.addAction(cachedDoStop, delayInMs + volumeFadeTimeInMs, this)
    }

    /**
     * Reuses the stop fade tasks, since pausing also fades to silence before the player acts.
     */
    override fun pause(delayInMs: Int, volumeFadeTimeInMs: Int) {
        when (volumeFadeTimeInMs) {
            100 -> audioEngine.addAction(cachedStopWithVolumeFadeTimeInMs100, delayInMs, this)
            1000 -> audioEngine.addAction(cachedStopWithVolumeFadeTimeInMs1000, delayInMs, this)
            else -> audioEngine.addAction({
                                              volumeController.changeLinearTo(0.0f, volumeFadeTimeInMs)
                                          }, delayInMs, this)
        }
        audioEngine.addAction(cachedDoPause, delayInMs + volumeFadeTimeInMs, this)
    }

    /**
     * Not delayed: the ramp back to the target volume over 100 ms and the player resume are queued
     * together at zero delay.
     */
    override fun resume() {
        audioEngine.addAction({
                                  volumeController.changeLinearTo(_volume, 100)
                              }, 0, this)
        audioEngine.addAction(cachedDoResume, 0, this)
    }

    override fun cancelScheduled() {
        audioEngine.cancelActions(this)
    }

    override var isLooping = false
    override var loopStartInMs = 0
    // A non-positive loop end means looping up to the end of the buffer
    override var loopEndInMs = 0
        get() = if (field <= 0) durationInMs else field
    override val durationInMs: Int = audioData.bufferSizeInMs

    private val cachedDoPlay = HandlerTask { doPlay() }
    /**
     * Volume is reset to 0 so that a fade-in scheduled at the same delay rises from silence.
     * Subclasses can override this.
     */
    protected open fun doPlay() {
        volumeController.value = 0.0f
        androidSoundPlayer.play(this)
    }

    private val cachedDoStop = HandlerTask { doStop() }
    private fun doStop() {
        androidSoundPlayer.stop(this)
    }

    private val cachedDoPause = HandlerTask { doPause() }
    private fun doPause() {
        androidSoundPlayer.pause(this)
    }

    private val cachedDoResume = HandlerTask { doResume() }
    private fun doResume() {
        androidSoundPlayer.resume(this)
    }

    private val cachedPlayWithVolumeFadeInTimeInMsIs100 = HandlerTask {
        volumeController.value = 0.0f
        volumeController.changeLinearTo(_volume, 100)
    }

    private val cachedStopWithVolumeFadeTimeInMs100 = HandlerTask {
        volumeController.changeLinearTo(0.0f, 100)
    }

    private val cachedStopWithVolumeFadeTimeInMs1000 = HandlerTask {
        volumeController.changeLinearTo(0.0f, 1000)
    }

    /**
     * Stops the player at once, bypassing the engine queue, so no fade runs.
     */
    override fun release() {
        androidSoundPlayer.stop(this)
    }

    /**
     * Moves the ramp forward by the elapsed milliseconds, then applies the resulting volume to the
     * player.
     */
    override fun update(deltaInMs: Int) {
        volumeController.update(deltaInMs)
        androidSoundPlayer.updateVolume(this)
    }

    override fun complete() {
        // Queued through the engine like other stops, using its default scheduling.
        audioEngine.addAction(cachedDoStop)
        // The callback runs on the handler passed with it. setPlaybackCompleteCallback sets both,
        // so callbackHandler is initialised whenever a callback exists.
        onPlaybackComplete?.apply {
            callbackHandler.post(HandlerTask { invoke(this@SoundImpl) })
        }
    }

    override fun toString(): String {
        return "isLooping: $isLooping\n" +
                "loopStartInMs: $loopStartInMs\n" +
                "loopEndInMs: $loopEndInMs\n" +
                "durationInMs: $durationInMs\n" +
                "audioData: $audioData\n" +
                "volume: $volume\n" +
                "leftVolume: $leftVolume\n" +
                "rightVolume: $rightVolume\n" +
                "________________________\n"
    }
}
