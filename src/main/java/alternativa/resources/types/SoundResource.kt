/*
 * Loads a sound resource as decoded PCM audio, first trying a PCM file already in the file cache
 * for this id and version. On a cache miss it fetches the source file through the data provider,
 * decodes it, writes the PCM to the cache and wraps the written file as audio data. A decode that
 * yields nothing, a failed cache write or any thrown error all end as AudioData.Invalid, so load
 * always leaves audioData assigned.
 */
package alternativa.resources.types

import alternativa.AlternativaLogger
import alternativa.buffer.FileByteBufferProvider
import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.audio.AudioData
import alternativa.resources.audio.CachedAudioDataBuilder
import alternativa.resources.audio.decode.AudioDecoder
import alternativa.resources.loader.ResourceDataProvider
import alternativa.resources.loader.impl.ResourceFileCache
import alternativa.services.service
import android.content.Context
import android.media.MediaFormat
import java.io.File
import java.nio.ByteBuffer
import kotlinx.coroutines.runBlocking

class SoundResource(
    resourceInfo: ResourceInfo,
    dataProvider: ResourceDataProvider,
    private val resourcesCache: ResourceFileCache
) :
    Resource(resourceInfo, dataProvider) {

    private val context: Context by service()

    @Volatile
    lateinit var audioData: AudioData
        private set

    override suspend fun load() {
        val data: AudioData = try {
            // runBlocking holds this coroutine until the provider's callback has decoded and
            // stored the file, and the callback's return value becomes the load result.
            readFromCache() ?: runBlocking {
                dataProvider.getResourceData(FILE_NAME) { fileData ->
                    AudioDecoder(context, fileData.path)
                        .decode()
                        ?.let { buildAndStoreAudioData(it) }
                        ?: AudioData.Invalid
                }
            }
        } catch (ex: Throwable) {
            // Catching Throwable turns every error, including decoder and cache errors, into
            // Invalid instead of letting it escape load.
            AlternativaLogger.error(this, ex)
            AudioData.Invalid
        }
        audioData = data
        // Runs whether loading succeeded or failed, after audioData is set, so callers waiting on
        // completion are always released and can read it.
        completeLoading()
    }

    private fun buildAndStoreAudioData(decodedAudio: Pair<ByteBuffer, MediaFormat>): AudioData {
        val pcm = decodedAudio.first
        val format = decodedAudio.second
        val numOfChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
        val sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
        // The byte count is the buffer's remaining bytes, read before the buffer is handed to the
        // cache.
        val sizeInBytes = pcm.remaining()
        val audioFile = resourcesCache.store(id, version, CACHE_FILE_NAME, pcm)
        // A null path from the cache store means the PCM was not written, so no audio data is
        // built on a missing file.
        return if (audioFile == null) AudioData.Invalid else {
            // The "$id-$version" key matches the one readFromCache uses, so fresh and cached loads
            // name the data the same way.
            CachedAudioDataBuilder.build(
                "$id-$version",
                sizeInBytes,
                numOfChannels,
                sampleRate,
                FileByteBufferProvider(File(audioFile), pcm)
            )
        }
    }

    /**
     * Returns null when no cached PCM file exists for this id and version, which makes load fall
     * back to decoding.
     */
    private fun readFromCache(): AudioData? {
        return if (resourcesCache.isFileExists(id, version, CACHE_FILE_NAME)) {
            val cacheFile = resourcesCache.toFile(id, version, CACHE_FILE_NAME)
            CachedAudioDataBuilder.fromCache("$id-$version", cacheFile)
        } else null
    }

    companion object {
        private const val FILE_NAME = "sound.swf"
        private const val CACHE_FILE_NAME = "audio.wav"
    }
}
