package alternativa.resources.audio

import android.media.AudioFormat

import java.nio.ByteBuffer

/**
 * Интерфейс содержит в себе все необходимые данные об аудио, готовые для воспроизведения через [AudioTrack].
 */
interface AudioData {
  /**
   * Возвращает [ByteBuffer], который содержит массив байт, для проигрывания готового аудио.
   */
  fun data(): ByteBuffer

  /**
   * Размер массива в байтах.
   */
  val bufferSizeInBytes: Int

  /**
   * Размер буфера с учетом количества каналов, формата данных.
   */
  val bufferSizeInFrames: Int

  /**
   * Получение длительности аудио в милисекундах.
   */
  val bufferSizeInMs: Int

  /**
   * Возвращает [AudioFormat], который используется при проигрывании аудио.
   */
  val format: AudioFormat

  /**
   * Реализация невалидного объекта.
   */
  object Invalid : AudioData {
    /**
     * Invalid holds no bytes, so callers must check for this object before asking for data. Every
     * size below is zero to match.
     */
    override fun data(): ByteBuffer {
      throw UnsupportedOperationException("Для невалидных данных этот метод не должен вызываться")
    }

    override val bufferSizeInBytes = 0
    override val bufferSizeInFrames = 0
    override val bufferSizeInMs = 0
    /**
     * A format built with no settings, so Invalid still offers a non-null format.
     */
    override val format = AudioFormat.Builder().build()
  }
}
