package alternativa.client.network.connection.protection

import alternativa.client.network.connection.ProtectionContext
import alternativa.protocol.ByteBufferWrapper

/**
 * Protection of a space connection whose control channel asked for it: every byte of the raw
 * stream, in either direction, is XORed with a repeating key. Key byte i is hash byte i XOR byte
 * i % 8 of the big-endian space id, for i below the hash length. Each direction keeps its own
 * count of the bytes it has passed, and byte n of a direction takes key byte n % key length, so
 * the stream may be cut into chunks anywhere. The connection's first command goes in clear
 * ([IConnectionInitCommand][alternativa.client.network.command.IConnectionInitCommand]) and is
 * not counted. The server applies the same key to the same streams, so one instance serves either
 * end.
 *
 * The hash is read with absolute gets: its position stays where it was, for the
 * [SpaceOpenedCommand][alternativa.client.network.command.SpaceOpenedCommand] that sends it.
 */
class XorBasedProtectionContext(hash: ByteBufferWrapper, spaceId: Long) : ProtectionContext {

    private val key = ByteArray(hash.limit) { i ->
        (hash.source.get(i).toInt() xor (spaceId ushr (56 - 8 * (i % 8))).toInt()).toByte()
    }

    private var wrapPosition = 0L

    private var unwrapPosition = 0L

    override fun wrap(destination: ByteBufferWrapper, source: ByteBufferWrapper) {
        wrapPosition = transform(destination, source, wrapPosition)
    }

    override fun unwrap(destination: ByteBufferWrapper, source: ByteBufferWrapper) {
        unwrapPosition = transform(destination, source, unwrapPosition)
    }

    /** Moves the remaining bytes of [source] into [destination]; returns the new stream position. */
    private fun transform(destination: ByteBufferWrapper, source: ByteBufferWrapper, position: Long): Long {
        var streamPosition = position
        while (source.remaining > 0) {
            val keyByte = key[(streamPosition % key.size).toInt()]
            destination.writeByte((source.readByte().toInt() xor keyByte.toInt()).toByte())
            streamPosition++
        }
        return streamPosition
    }
}
