package alternativa.protocol

/**
 * Protocol buffers for the network: SMALL to encode one outgoing command, LARGE to receive one
 * incoming packet. [acquire] returns a cleared buffer with an empty optional map; safe to use from
 * several threads.
 */
object ProtocolBuffersPool {

    enum class Size(val capacity: Int) {
        SMALL(16 * 1024),
        LARGE(256 * 1024)
    }

    private val pools = Size.values().associateWith { size ->
        SynchronizedPool(32, { ProtocolBuffer(allocateByteBuffer(size.capacity), OptionalMap()) }, ProtocolBuffer::clear)
    }

    fun acquire(size: Size): ProtocolBuffer = pools.getValue(size).acquire()

    /** Takes [buffer] back, into the pool its capacity fits. */
    fun release(buffer: ProtocolBuffer) {
        pools.getValue(if (buffer.buffer.capacity >= Size.LARGE.capacity) Size.LARGE else Size.SMALL).release(buffer)
    }
}
