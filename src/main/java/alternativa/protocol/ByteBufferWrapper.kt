package alternativa.protocol

import java.nio.ByteBuffer

/**
 * A [ByteBuffer] with the reads and writes of the protocol, in the `java.nio` sense of position,
 * limit, [flip], [compact] and [clear]. All numbers are big-endian (the `java.nio` default), which
 * the server follows as well.
 *
 * A write that does not fit a buffer in write mode (limit at capacity) grows it, so a packet is
 * never bounded by the size a pool gave out; [source] is then a new, larger buffer.
 */
class ByteBufferWrapper(source: ByteBuffer) {

    /** The wrapped buffer, for channel reads and writes. It changes when the wrapper grows. */
    var source: ByteBuffer = source
        private set

    /** The bytes left between position and limit. */
    val remaining: Int
        get() = source.remaining()

    val limit: Int
        get() = source.limit()

    val capacity: Int
        get() = source.capacity()

    fun flip() {
        source.flip()
    }

    fun compact() {
        source.compact()
    }

    fun clear() {
        source.clear()
    }

    fun readByte(): Byte = source.get()

    fun readShort(): Short = source.getShort()

    fun readInt(): Int = source.getInt()

    fun readLong(): Long = source.getLong()

    fun readFloat(): Float = source.getFloat()

    fun readDouble(): Double = source.getDouble()

    /** Fills [destination] entirely. */
    fun readBytes(destination: ByteArray) {
        source.get(destination)
    }

    fun readBytes(destination: ByteArray, offset: Int, length: Int) {
        source.get(destination, offset, length)
    }

    fun writeByte(value: Byte) {
        ensureRemaining(1)
        source.put(value)
    }

    fun writeShort(value: Short) {
        ensureRemaining(2)
        source.putShort(value)
    }

    fun writeInt(value: Int) {
        ensureRemaining(4)
        source.putInt(value)
    }

    fun writeLong(value: Long) {
        ensureRemaining(8)
        source.putLong(value)
    }

    fun writeFloat(value: Float) {
        ensureRemaining(4)
        source.putFloat(value)
    }

    fun writeDouble(value: Double) {
        ensureRemaining(8)
        source.putDouble(value)
    }

    fun writeBytes(bytes: ByteArray) {
        ensureRemaining(bytes.size)
        source.put(bytes)
    }

    /** Copies the remaining bytes of [bytes] and consumes them (its position moves to its limit). */
    fun writeBytes(bytes: ByteBufferWrapper) {
        ensureRemaining(bytes.remaining)
        source.put(bytes.source)
    }

    private fun ensureRemaining(count: Int) {
        val buffer = source
        if (buffer.remaining() >= count || buffer.limit() != buffer.capacity()) {
            return
        }
        val grown = ByteBuffer.allocate(maxOf(buffer.capacity() * 2, buffer.position() + count))
        buffer.flip()
        grown.put(buffer)
        source = grown
    }
}

/** A new empty buffer of [capacity] bytes, ready to be written. */
fun allocateByteBuffer(capacity: Int): ByteBufferWrapper = ByteBufferWrapper(ByteBuffer.allocate(capacity))

/** Wraps [bytes] without copying, ready to be read from the first byte to the last. */
fun wrapByteArray(bytes: ByteArray): ByteBufferWrapper = ByteBufferWrapper(ByteBuffer.wrap(bytes))
