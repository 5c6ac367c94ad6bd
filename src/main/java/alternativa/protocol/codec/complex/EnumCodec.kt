package alternativa.protocol.codec.complex

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import kotlin.reflect.KClass

class EnumCodec(val type: KClass<*>) : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        return null
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {

    }

    override fun init(protocol: IProtocol) {

    }


}
