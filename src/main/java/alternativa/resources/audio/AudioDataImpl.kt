package alternativa.resources.audio

import alternativa.AlternativaLogger
import alternativa.buffer.ByteBufferProvider

import android.media.AudioFormat

import java.nio.ByteBuffer

/**
 * Класс содержит в себе данные, необходимые для проигрывания аудио, полученные из [ByteBufferProvider],
 * и параметры для создания объекта [AudioFormat], который используется в [AudioTrack].
 */
class AudioDataImpl(
  val byteBufferProvider: ByteBufferProvider,
  val channelCount: Int,
  sampleRate: Int,
  /**
   * Размер в байтах.
   */
  override val bufferSizeInBytes: Int
) : AudioData {

  /**
   * Only counts 1 to 7 map to a mask. Any other count, 0 included, throws and makes construction
   * fail. Counts above 2 are still accepted after the warning.
   */
  private val channelMask: Int
    get() {
      if (channelCount > 2) AlternativaLogger.warn(this, "mediaFormat has too many channels: $channelCount")
      return when (channelCount) {
        1 -> AudioFormat.CHANNEL_OUT_MONO
        2 -> AudioFormat.CHANNEL_OUT_STEREO
        3 -> AudioFormat.CHANNEL_OUT_STEREO or AudioFormat.CHANNEL_OUT_FRONT_CENTER
        4 -> AudioFormat.CHANNEL_OUT_QUAD
        5 -> AudioFormat.CHANNEL_OUT_QUAD or AudioFormat.CHANNEL_OUT_FRONT_CENTER
        6 -> AudioFormat.CHANNEL_OUT_5POINT1
        7 -> AudioFormat.CHANNEL_OUT_5POINT1 or AudioFormat.CHANNEL_OUT_BACK_CENTER
        else -> throw IllegalArgumentException("mediaFormat has incorrect channel counts: $channelCount")
      }
    }

  /**
   * Формат аудио, пригодный для создания [AudioTrack].
   */
  override val format: AudioFormat = AudioFormat.Builder()
    .setEncoding(AudioFormat.ENCODING_DEFAULT)
    .setChannelMask(channelMask)
    .setSampleRate(sampleRate)
    .build()

  // Размер буфера в кадрах с учетом количества каналов и формата данных
  override val bufferSizeInFrames: Int = calculateBufferSize()
  // Время проигрывания в мс.
  override val bufferSizeInMs: Int = ((bufferSizeInFrames.toFloat() / format.sampleRate) * 1000).toInt()

  override fun data(): ByteBuffer {
    return byteBufferProvider.get()
  }

  /**
   * Reads format.encoding, so format must be declared above bufferSizeInFrames. Reordering the
   * properties would read it before it is set.
   */
  private fun calculateBufferSize(): Int {
    val bytesPerSample = when (format.encoding) {
      AudioFormat.ENCODING_PCM_8BIT -> 1
      AudioFormat.ENCODING_PCM_16BIT -> 2
      AudioFormat.ENCODING_PCM_FLOAT -> 4
      else -> 2
    }
    // Any encoding not listed counts as 2 bytes per sample. Example: 17640 bytes of 16-bit stereo
    // give 17640 / (2 * 2) = 4410 frames, which is 100 ms at 44100 Hz.
    return bufferSizeInBytes / (bytesPerSample * channelCount)
  }

  override fun toString(): String {
    return "format:" +
      "\n\tchannelCount: $channelCount" +
      "\tencoding: ${format.encoding}" +
      "\tchannelMask ${format.channelMask}"
  }
}
