/*
 * Converts a RelativePropertiesCC to and from the buffer. Its only field, a list of
 * RelativeProperty, goes through a list codec that init gets from the protocol, built around the
 * element codec for RelativeProperty. The list format and each element's layout are therefore
 * defined by those codecs, not here.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.relativeproperties

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativePropertiesCC
import projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativeProperty

class CodecRelativePropertiesCC: ICodec {
    private lateinit var codec_properties: ICodec

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = RelativePropertiesCC()
        // The cast is unchecked, so element types are not verified here; they are whatever the
        // list codec produced.
        result.properties = codec_properties.decode(protocolBuffer) as List<RelativeProperty>
        
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val result = obj as RelativePropertiesCC
        codec_properties.encode(protocolBuffer,result.properties)
        
    }

    override fun init(protocol: IProtocol) {
        codec_properties = protocol.getCodec(ListCodecInfo(TypeCodecInfo(RelativeProperty::class, false), false))
        
    }
}
