/*
 * Reads and writes an ItemGaragePropertyData as two fields in a fixed order: its property through
 * an enum codec, then its value through a String codec. Both codecs are looked up from the
 * protocol in init, which must run before decode or encode because both use the lateinit fields.
 * Decoding must read the fields in the same order that encoding writes them.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.properties

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.garage.models.item.properties.ItemGaragePropertyData

class CodecItemGaragePropertyData : ICodec {
	private lateinit var codec_property: ICodec
	private lateinit var codec_value: ICodec

	override fun init(protocol: IProtocol) {
		codec_property = protocol.getCodec(EnumCodecInfo(ItemGarageProperty::class, false))
		codec_value = protocol.getCodec(TypeCodecInfo(String::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val object_ = ItemGaragePropertyData()
		object_.property = codec_property.decode(protocolBuffer) as ItemGarageProperty
		object_.value = codec_value.decode(protocolBuffer) as String
		return object_
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			// A null object is rejected here rather than written, so callers must not pass null.
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val object_ = obj as ItemGaragePropertyData
		codec_property.encode(protocolBuffer, object_.property)
		codec_value.encode(protocolBuffer, object_.value)
	}
}
