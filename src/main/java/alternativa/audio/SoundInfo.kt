/*
 * Describes one sound to a player: its audio data, priority, loop and start offsets in
 * milliseconds, and mono or stereo volumes. The player passes elapsed time to update and calls
 * complete when playback ends or cannot start.
 */
package alternativa.audio

import alternativa.resources.audio.AudioData

interface SoundInfo {
    enum class Priority {
        LOW,
        HIGH
    }

    companion object {
        /**
         * LOW is the priority the player may evict when it runs out of tracks.
         */
        fun priorityFrom(highPriority: Boolean): SoundInfo.Priority {
            return when (highPriority) {
                true -> SoundInfo.Priority.HIGH
                false -> SoundInfo.Priority.LOW
            }
        }
    }

    fun complete()
    fun update(deltaInMs: Int)
    val audioData: AudioData
    val priority: Priority
    val isLooping: Boolean
    val startOffsetInMs: Int
    val loopStartInMs: Int
    val loopEndInMs: Int
    val isStereo: Boolean
    val volume: Float
    val leftVolume: Float
    val rightVolume: Float
}
