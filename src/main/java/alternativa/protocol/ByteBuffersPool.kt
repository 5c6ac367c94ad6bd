package alternativa.protocol

/**
 * Byte buffers for the network: SMALL for a socket read and an outgoing packet, LARGE to gather the
 * incoming packets. Buffers grow on write (see [ByteBufferWrapper]), so the sizes only set where
 * they start. [acquire] returns a cleared buffer; safe to use from several threads.
 */
object ByteBuffersPool {

    enum class Size(val capacity: Int) {
        SMALL(16 * 1024),
        LARGE(256 * 1024)
    }

    private val pools = Size.values().associateWith { size ->
        SynchronizedPool(32, { allocateByteBuffer(size.capacity) }, ByteBufferWrapper::clear)
    }

    fun acquire(size: Size): ByteBufferWrapper = pools.getValue(size).acquire()

    /** Takes [buffer] back, into the pool its capacity fits. */
    fun release(buffer: ByteBufferWrapper) {
        pools.getValue(if (buffer.capacity >= Size.LARGE.capacity) Size.LARGE else Size.SMALL).release(buffer)
    }
}
