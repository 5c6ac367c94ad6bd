package alternativa.protocol.codec.complex

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import kotlin.reflect.KClass

/**
 * An enum of [type] as the int32 ordinal of its constant, like the generated enum codecs. Protocol
 * uses it for an enum that has no codec registered.
 */
class EnumCodec(val type: KClass<*>) : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val code = protocolBuffer.buffer.readInt()
        return type.java.enumConstants?.getOrNull(code) ?: throw Exception("Enum item not found for code $code in $type")
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        protocolBuffer.buffer.writeInt((obj as Enum<*>).ordinal)
    }

    override fun init(protocol: IProtocol) {

    }


}
