/*
 * Creates UI sounds from raw resources and keeps one Sound per resource id in memory. On the first
 * request it decodes the resource to PCM, writes it to a cache file named after the id, and builds
 * AudioData backed by that file; a readable existing file is loaded instead. Any failure is logged
 * and yields a Sound over AudioData.Invalid, which is cached too, so that resource is not retried
 * until release() empties the map.
 */
package alternativa.audio.service

import alternativa.AlternativaLogger
import alternativa.audio.sound.Sound
import alternativa.buffer.FileByteBufferProvider
import alternativa.resources.audio.AudioData
import alternativa.resources.audio.CachedAudioDataBuilder
import alternativa.resources.audio.decode.AudioDecoder

import android.content.Context
import android.media.MediaFormat

import java.io.File
import java.io.FileOutputStream
import java.util.HashMap

class UiSoundResources(private val cacheRoot: File, private val audioService: AudioService, private val context: Context) {

	private val cache: MutableMap<Int, Sound> = HashMap()

	fun getOrCreate(resId: Int): Sound {
		return cache[resId] ?: run {
			var audioData: AudioData
			try {
				val key = "ui-sound-cache-$resId"
				val cacheFile = File(cacheRoot, key)
				audioData = if (cacheFile.canRead()) {
					CachedAudioDataBuilder.fromCache(key, cacheFile) ?: AudioData.Invalid
				} else {
					buildAndCacheAudioData(resId, cacheFile, key)
				}
			} catch (e: Throwable) {
				AlternativaLogger.error(this, e)
				audioData = AudioData.Invalid
			}
			val createdSound = audioService.createSound(audioData)
			cache[resId] = createdSound
			createdSound
		}
	}

	private fun buildAndCacheAudioData(resId: Int, cacheFile: File, key: String): AudioData {
		val decoded = AudioDecoder(context, resId).decode()
		if (decoded == null) {
			return AudioData.Invalid
		} else {
			val (pcmData, format) = decoded
			val cacheStream = FileOutputStream(cacheFile)
			try {
				cacheStream.use { it.write(pcmData.array(), 0, pcmData.remaining()) }
			} catch (e: Throwable) {
				// A partly written file is removed so that a later run does not read it as a valid
				// cache.
				cacheFile.delete()
				throw e
			}
			return CachedAudioDataBuilder.build(
				key,
				pcmData.remaining(),
				format.getInteger(MediaFormat.KEY_CHANNEL_COUNT),
				format.getInteger(MediaFormat.KEY_SAMPLE_RATE),
				FileByteBufferProvider(cacheFile, pcmData)
			)
		}
	}

	fun release() {
		cache.clear()
	}
}
