/*
 * Contract for playing SoundInfo objects on Android: per-sound start, stop, pause, resume and
 * volume refresh, plus an on/off switch, a capacity check and a per-tick update.
 */
package alternativa.audio.android

import alternativa.audio.SoundInfo

interface AndroidSoundPlayer {
    fun play(sound: SoundInfo)
    fun stop(sound: SoundInfo)
    fun pause(sound: SoundInfo)
    fun resume(sound: SoundInfo)
    fun isPlaying(sound: SoundInfo): Boolean
    fun updateVolume(sound: SoundInfo)
    fun isOn(): Boolean
    fun setOn(value: Boolean)
    fun canPlayMore(): Boolean
    fun update(delta:Int)
}
