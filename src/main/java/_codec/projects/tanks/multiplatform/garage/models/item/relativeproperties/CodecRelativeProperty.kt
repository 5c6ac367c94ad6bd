/*
 * Converts one RelativeProperty to and from the buffer as its enum constant, written by the
 * protocol's enum codec, followed by a raw int value.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.relativeproperties

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativeProperties
import projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativeProperty

class CodecRelativeProperty: ICodec {
    /**
     * Assigned in init; decode and encode fail until init has run.
     */
    private lateinit var codec_property: ICodec

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = RelativeProperty()
        result.property = codec_property.decode(protocolBuffer) as RelativeProperties
        // The value is read after the property because encode writes them in that order; swapping
        // either side would misread every following field.
        result.value = protocolBuffer.buffer.readInt()
        
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val result = obj as RelativeProperty
        codec_property.encode(protocolBuffer,result.property)
        protocolBuffer.buffer.writeInt(result.value)
        
    }

    override fun init(protocol: IProtocol) {
        codec_property = protocol.getCodec(EnumCodecInfo(RelativeProperties::class, false))
        
    }
}
