/*
 * Converts AvailableForAllCC to and from the buffer as a single Boolean, availableForAll, handled
 * by a Boolean codec taken from the protocol. init must fill the codec before decode or encode is
 * called, and both methods handle the one field in the same position.
 */
package _codec.projects.tanks.multiplatform.garage.models

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.garage.models.AvailableForAllCC

class CodecAvailableForAllCC: ICodec {
    /**
     * Stays unset until init runs, and accessing it earlier throws.
     */
    private lateinit var codec_availableForAll: ICodec

    
    override fun init(protocol: IProtocol) {
        codec_availableForAll = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val result = AvailableForAllCC()
        result.availableForAll = codec_availableForAll.decode(protocolBuffer) as Boolean
        return result
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
val __availableForAllValue: Boolean 
        // A null value is refused with an exception before any byte is written.
        if (value == null)
        throw Exception("Object is null. Use @ProtocolOptional annotation.")
        
value as AvailableForAllCC
        __availableForAllValue = value.availableForAll
        codec_availableForAll.encode(protocolBuffer, __availableForAllValue)
    }
}
