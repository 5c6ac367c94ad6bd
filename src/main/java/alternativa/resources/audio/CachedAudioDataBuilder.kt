package alternativa.resources.audio

import alternativa.ServiceDelegate
import alternativa.buffer.ByteBufferProvider
import alternativa.buffer.FileByteBufferProvider
import alternativa.osgi.service.storage.StorageService

import java.io.File

object CachedAudioDataBuilder {

    private val storageService: StorageService by ServiceDelegate(StorageService::class, null)

    fun fromCache(
        key: String,
        file: File,
    ): AudioData? {
        val channels = storageService.storage.getInt(channelCountKey(key), -1)
        val rate = storageService.storage.getInt(sampleRateKey(key), -1)

        // -1 marks a value that was never stored. Null tells the caller that nothing is cached for
        // this key.
        if (channels == -1 || rate == -1) return null

        return AudioDataImpl(
            FileByteBufferProvider(file),
            channels,
            rate,
            file.length().toInt()
        )
    }

    /**
     * Stores channel count and sample rate under key so fromCache can rebuild the same AudioData
     * later. The bytes themselves are not written here.
     */
    fun build(key: String, lengthInBytes: Int, channelCount: Int, sampleRate: Int, buffer: ByteBufferProvider): AudioData {
        storageService.storage.apply {
            putInt(channelCountKey(key), channelCount)
            putInt(sampleRateKey(key), sampleRate)
        }

        return AudioDataImpl(buffer, channelCount, sampleRate, lengthInBytes)
    }

    /**
     * For key "shot" this gives "s-shot-rate".
     */
    private fun sampleRateKey(key: String) = "s-$key-rate"

    private fun channelCountKey(key: String) = "s-$key-channels"
}
