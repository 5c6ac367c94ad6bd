/*
 * Serializes a GaragePropertyParams as an int precision, a list of PropertyData, an
 * ItemGarageProperty enum and a boolean. init looks up three codecs from the protocol, one for
 * each field that is not an int. decode and encode call those codecs in the same fixed order, and
 * the precision is written directly to the buffer first.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.upgradeable.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.GaragePropertyParams
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.PropertyData

class CodecGaragePropertyParams : ICodec {

	private lateinit var codec_properties : ICodec

	private lateinit var codec_property : ICodec

	private lateinit var codec_visibleInInfo : ICodec

	override fun init(protocol : IProtocol) {
		// The list codec is built from an element TypeCodecInfo, so each list element is encoded
		// by whatever codec the protocol resolves for PropertyData.
		this.codec_properties = protocol.getCodec(ListCodecInfo(TypeCodecInfo(PropertyData::class, false), false))
		this.codec_property = protocol.getCodec(EnumCodecInfo(ItemGarageProperty::class, false))
		this.codec_visibleInInfo = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	override fun decode(protocolBuffer : ProtocolBuffer) : Any {
		val cc = GaragePropertyParams()
		cc.precision = protocolBuffer.buffer.readInt()
		cc.properties = this.codec_properties.decode(protocolBuffer) as List<PropertyData>
		// The enum value comes from the EnumCodecInfo codec. The cast fails if that codec yields
		// anything other than an ItemGarageProperty.
		cc.property = this.codec_property.decode(protocolBuffer) as ItemGarageProperty
		cc.visibleInInfo = this.codec_visibleInInfo.decode(protocolBuffer) as Boolean
		return cc
	}

	override fun encode(protocolBuffer : ProtocolBuffer, obj : Any?) {
		if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = obj as GaragePropertyParams
		protocolBuffer.buffer.writeInt(cc.precision)
		this.codec_properties.encode(protocolBuffer, cc.properties)
		this.codec_property.encode(protocolBuffer, cc.property)
		this.codec_visibleInInfo.encode(protocolBuffer, cc.visibleInInfo)
	}
}
