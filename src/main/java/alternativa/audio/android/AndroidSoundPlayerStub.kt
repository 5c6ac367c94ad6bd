/*
 * No-op AndroidSoundPlayer: every call is ignored, and it reports itself off, never playing and
 * without capacity. Unlike the real player, play never calls complete on the sound it receives.
 */
package alternativa.audio.android

import alternativa.audio.SoundInfo

internal class AndroidSoundPlayerStub : AndroidSoundPlayer {
    override fun play(sound: SoundInfo) {
    }

    override fun stop(sound: SoundInfo) {
    }

    override fun pause(sound: SoundInfo) {
    }

    override fun resume(sound: SoundInfo) {
    }

    override fun isPlaying(sound: SoundInfo): Boolean {
        return false
    }

    override fun updateVolume(sound: SoundInfo) {
    }

    override fun isOn(): Boolean {
        return false
    }

    override fun setOn(value: Boolean) {
    }

    override fun canPlayMore(): Boolean {
        return false
    }

    override fun update(delta: Int) {
    }
}
