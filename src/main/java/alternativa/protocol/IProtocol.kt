package alternativa.protocol

import kotlin.reflect.KClass

/**
 * The registry of codecs, and the packet framing of the connections.
 */
interface IProtocol {
    /** Returns the codec for [info], ready to use (initialised). */
    fun getCodec(info: ICodecInfo): ICodec

    /** Same as `getCodec(TypeCodecInfo(type, optional))`. */
    fun getCodec(type: KClass<*>, optional: Boolean = false): ICodec

    fun registerCodec(info: ICodecInfo, codec: ICodec)

    /**
     * Registers [codec] for the plain type and, wrapped in an
     * [OptionalCodecDecorator][alternativa.protocol.codec.OptionalCodecDecorator], for the optional
     * type, replacing what was registered for them before.
     */
    fun registerCodecForType(type: KClass<*>, codec: ICodec)

    /**
     * Frames the readable data of [source] and its optional map as one packet into [destination],
     * and leaves [destination] flipped, ready to be read.
     */
    fun wrapPacket(destination: ByteBufferWrapper, source: ProtocolBuffer)

    /**
     * Reads one packet from [source] into [destination] (flipped, ready to be read) and returns
     * true; when [source] holds no whole packet, returns false and leaves its position at the
     * start of the incomplete packet.
     */
    fun unwrapPacket(source: ByteBufferWrapper, destination: ProtocolBuffer): Boolean
}
