package alternativa.protocol

/**
 * The null flags of the optional values in a [ProtocolBuffer], one bit per optional value in the
 * order they are written: a set bit means the value is null and no bytes of it follow in the data,
 * a clear bit means its bytes follow. Bits are written with [addBit] and read back in the same order
 * with [get].
 *
 * The bits are kept packed as they go on the wire: bit i in byte i / 8, under the mask
 * `0x80 ushr (i % 8)` (most significant bit first).
 */
class OptionalMap {

    private var bits = ByteArray(16)

    /** The number of bits written. */
    var size: Int = 0
        private set

    /** The index of the next bit [get] returns. */
    var readPosition: Int = 0
        private set

    fun addBit(isNull: Boolean) {
        if (size == bits.size * 8) {
            bits = bits.copyOf(bits.size * 2)
        }
        val index = size / 8
        val mask = 0x80 ushr (size % 8)
        bits[index] = (if (isNull) bits[index].toInt() or mask else bits[index].toInt() and mask.inv()).toByte()
        size++
    }

    /** Returns the next bit and moves past it. */
    fun get(): Boolean {
        if (readPosition >= size) {
            throw IndexOutOfBoundsException("No optional bit $readPosition: the map holds $size")
        }
        val position = readPosition++
        return bits[position / 8].toInt() and (0x80 ushr (position % 8)) != 0
    }

    /** Rewinds reading to the first bit. */
    fun reset() {
        readPosition = 0
    }

    /** Drops every bit. */
    fun clear() {
        size = 0
        readPosition = 0
    }

    /** The number of bytes the packed bits take. */
    internal val byteCount: Int
        get() = (size + 7) / 8

    internal fun writeBytes(destination: ByteBufferWrapper) {
        for (i in 0 until byteCount) {
            destination.writeByte(bits[i])
        }
    }

    /** Replaces the bits by [count] bits read packed from [source], and rewinds reading. */
    internal fun readBytes(source: ByteBufferWrapper, count: Int) {
        val byteCount = (count + 7) / 8
        if (bits.size < byteCount) {
            bits = ByteArray(byteCount)
        }
        source.readBytes(bits, 0, byteCount)
        size = count
        readPosition = 0
    }
}
