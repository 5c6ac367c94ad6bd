/*
 * Plays each SoundInfo on its own static-mode AudioTrack, with every track sharing one audio
 * session. A two-way map from sound to track holds the live tracks, and every access synchronizes
 * on that map. play either reuses a sound's track, after stopping it and reloading its static
 * data, or creates a new one and writes the whole clip into it once. When no track can be created,
 * it evicts a low-priority sound and retries; if that also fails, it completes the sound at once.
 * For non-looping tracks, a periodic notification at the end of the clip is turned back into
 * complete on the owning sound.
 */
package alternativa.audio.android

import alternativa.audio.SoundInfo
import alternativa.audio.service.VolumeController
import alternativa.resources.audio.AudioData
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.AudioTrack
import com.google.common.collect.HashBiMap
import kotlin.math.max

internal class AndroidSoundPlayerImpl(
    context: Context,
    private val masterVolume: VolumeController) : AudioTrack.OnPlaybackPositionUpdateListener, AndroidSoundPlayer {

    /**
     * Starts false, so play does nothing until setOn(true).
     */
    private var on = false
    /**
     * Forward lookups go by sound, and onPeriodicNotification looks up by track through inverse();
     * the map is also the lock object.
     */
    private var soundToTrack: HashBiMap<SoundInfo, AudioTrack> = HashBiMap.create()
    private val MIN_COUNT_AUDIO_TRACK = 8
    /**
     * Soft cap on live tracks. When the platform fails to initialise a track, the cap drops to the
     * current count but never below MIN_COUNT_AUDIO_TRACK: a failure with 12 live tracks sets it
     * to 12, and with 5 live tracks it sets it to 8.
     */
    private var audioTrackMaxCount = 20
    private val audioSession: Int = (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).generateAudioSessionId()

    override fun isOn(): Boolean {
        return on
    }

    /**
     * Only a real change acts; switching off releases every track and empties the map.
     */
    override fun setOn(value: Boolean) {
        if (on != value) {
            this.on = value
            if (!on) {
                releaseAll()
            }
        }
    }

    override fun play(sound: SoundInfo) {
        if (!isOn()) {
            return
        }
        val audioTrack = getAudioTrack(sound)
        // Null means no track could be had, even after eviction, so the sound is completed
        // immediately.
        if (audioTrack == null) {
            sound.complete()
            return
        }
        if (sound.isLooping) {
            // Positions are frames derived from the millisecond values, and -1 loops until the
            // track is stopped.
            audioTrack.setLoopPoints(
                convertMsToFrames(
                    sound.loopStartInMs,
                    sound
                ), convertMsToFrames(sound.loopEndInMs, sound), -1
            )
        }
        synchronized(soundToTrack) {
            soundToTrack.put(sound, audioTrack)
        }
        // Must come after the put, because updateVolume finds the track through the map.
        updateVolume(sound)
        audioTrack.play()
    }

    /**
     * The track is released and its entry removed, so a later play builds a fresh track.
     */
    override fun stop(sound: SoundInfo) {
        synchronized(soundToTrack) {
            val audioTrack = soundToTrack.get(sound)
            if (audioTrack != null) {
                audioTrack.stop()
                audioTrack.release()
                soundToTrack.remove(sound)
            }
        }
    }

    override fun pause(sound: SoundInfo) {
        synchronized(soundToTrack) {
            soundToTrack.get(sound)?.pause()
        }
    }

    override fun resume(sound: SoundInfo) {
        synchronized(soundToTrack) {
            soundToTrack.get(sound)?.play()
        }
    }

    /**
     * Releases tracks without stopping them first; it is called only when the player is switched
     * off.
     */
    private fun releaseAll() {
        synchronized(soundToTrack) {
            for ((key, value) in soundToTrack) {
                value.release()
            }
            soundToTrack.clear()
        }
    }

    private fun getAudioTrack(sound: SoundInfo): AudioTrack? {
        // Reuse path: stop followed by reloadStaticData rewinds the static buffer so the clip
        // replays from its start.
        val audioTrack = synchronized(soundToTrack) { soundToTrack.get(sound) }
        if (audioTrack != null) {
            audioTrack.stop()
            audioTrack.reloadStaticData()
            return audioTrack
        }
        return createAudioTrack(sound)
    }

    private fun createAudioTrack(sound: SoundInfo): AudioTrack? {
        val audioData = sound.audioData
        if (audioData == AudioData.Invalid) {
            return null
        }
        val audioTrack = createAudioTrackInstance(sound)
        if (audioTrack != null) {
            val buffer = audioData.data()
            // mark and reset restore the buffer position after write consumes it, so the same
            // AudioData can be written to another track later.
            buffer.mark()
            audioTrack.write(buffer, buffer.remaining(), AudioTrack.WRITE_BLOCKING)
            buffer.reset()
            if (!sound.isLooping) {
                // For one-shot sounds, the period is the number of frames left, so the first
                // periodic callback lands at the clip's end. At 44100 Hz, a 500 ms offset is 22050
                // frames; with an 88200-frame buffer the period is 66150.
                val startOffsetFrames = convertMsToFrames(sound.startOffsetInMs, sound)
                audioTrack.setPlaybackHeadPosition(startOffsetFrames)
                audioTrack.setPositionNotificationPeriod(audioData.bufferSizeInFrames - startOffsetFrames)
                audioTrack.setPlaybackPositionUpdateListener(this)
            }
            return audioTrack
        }
        return null
    }

    private fun createAudioTrackInstance(sound: SoundInfo): AudioTrack? {
        if (canPlayMore()) {
            val createAudioTrackInstance =
                createAudioTrackInstance(sound.audioData)
            if (createAudioTrackInstance != null) {
                return createAudioTrackInstance
            }
        }
        // No free track: evict a low-priority sound and retry
        synchronized(soundToTrack) {
            // Takes the first LOW sound in map order. HIGH sounds are never evicted, so a map
            // holding only HIGH sounds yields null.
            val findLow = soundToTrack.keys.firstOrNull { s -> s.priority == SoundInfo.Priority.LOW }
            if (findLow != null) {
                // stop takes the same monitor again, which is allowed because JVM monitors are
                // reentrant.
                stop(findLow)
                return createAudioTrackInstance(sound.audioData)
            }
            return null
        }
    }

    private fun createAudioTrackInstance(audioData: AudioData): AudioTrack? {
        var audioTrack: AudioTrack? = AudioTrack(AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build(), audioData.format, audioData.bufferSizeInBytes, AudioTrack.MODE_STATIC, audioSession)
        // On failure, the cap drops so that canPlayMore refuses new tracks at the current count,
        // and the unusable track is released.
        if (audioTrack!!.state == AudioTrack.STATE_UNINITIALIZED) {
            synchronized(soundToTrack) {
                audioTrackMaxCount = max(MIN_COUNT_AUDIO_TRACK, soundToTrack.size)
            }
            audioTrack?.release()
            audioTrack = null
        }
        return audioTrack
    }

    private fun convertMsToFrames(ms: Int, sound: SoundInfo): Int {
        // Computed in Long: 60000 ms at 48000 Hz is 2,880,000,000 before the division, which is
        // beyond Int range, and ends as 2,880,000 frames.
        return ((ms.toLong() * sound.audioData.format.sampleRate).toLong() / 1000.toLong()).toInt()
    }

    override fun onMarkerReached(track: AudioTrack) {
    }

    override fun onPeriodicNotification(audioTrack: AudioTrack) {
        synchronized(soundToTrack) {
            // Tracks whose sound was already stopped are no longer in the map and are ignored.
            if (soundToTrack.inverse().containsKey(audioTrack)) {
                soundToTrack.inverse().get(audioTrack)?.complete()
            }
        }
    }

    override fun isPlaying(sound: SoundInfo): Boolean {
        // A sound counts as playing while it holds a map entry, even when paused or finished.
        synchronized(soundToTrack) { return soundToTrack.containsKey(sound) }
    }

    override fun updateVolume(sound: SoundInfo) {
        synchronized(soundToTrack) {
            val audioTrack = soundToTrack.get(sound)
            if (audioTrack != null) {
                // Gain is master volume times the sound's own volume: master 0.5 with left 0.8
                // gives 0.4 on the left channel.
                val mv = masterVolume.value
                if (sound.isStereo) {
                    audioTrack.setStereoVolume(mv * sound.leftVolume, mv * sound.rightVolume)
                } else {
                    audioTrack.setVolume(mv * sound.volume)
                }
            }
        }
    }

    override fun canPlayMore(): Boolean {
        synchronized(soundToTrack) {
            // True while live tracks are fewer than the cap.
            return audioTrackMaxCount > soundToTrack.size
        }
    }

    override fun update(delta: Int) {
        synchronized(soundToTrack) {
            // Each sound's update runs while the map lock is held.
            for(sound in soundToTrack.keys) {
                sound.update(delta)
            }
        }
    }
}
