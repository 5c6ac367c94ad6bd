/*
 * Wraps another codec so a null costs only a flag: encode adds a true bit to the buffer's optional
 * map for null, or a false bit and then the wrapped encoding; decode reads that bit back first.
 */
package alternativa.protocol.codec

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class OptionalCodecDecorator(private var codec: ICodec) : ICodec {

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) protocolBuffer.optionalMap.addBit(true)
        else {
            protocolBuffer.optionalMap.addBit(false)
            codec.encode(protocolBuffer, obj)
        }
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        return if (protocolBuffer.optionalMap.get()) null else codec.decode(protocolBuffer)
    }

    override fun init(protocol: IProtocol) {
        codec.init(protocol)
    }
}
