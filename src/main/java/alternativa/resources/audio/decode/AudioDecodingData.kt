package alternativa.resources.audio.decode

import android.media.MediaCodec

import java.nio.ByteBuffer

class AudioDecodingData {
  private val defaultBufferSize = 1024 * 50
  private var byteArray = ByteArray(defaultBufferSize)
  private var writtenSize: Int = 0

  fun writeBytes(buffer: ByteBuffer, bufferInfo: MediaCodec.BufferInfo) {
    val chunk = bufferInfo.size
    buffer.position(bufferInfo.offset)
    // Grows by the larger of 50 KiB and the chunk, so one copy always fits. Example: size 51200,
    // written 50000, chunk 4096 gives new size 102400.
    if (chunk > byteArray.size - writtenSize) {
      byteArray = byteArray.copyOf(byteArray.size + defaultBufferSize.coerceAtLeast(chunk))
    }
    buffer.get(byteArray, writtenSize, chunk)
    writtenSize += chunk
  }

  val result: ByteBuffer
    get() {
      val bb: ByteBuffer = ByteBuffer.allocate(writtenSize)
      bb.put(byteArray, 0, writtenSize)
      // Sets position 0 and limit writtenSize, so the buffer is ready to read.
      bb.flip()
      return bb
    }
}
