/*
 * Reads and writes an ItemPropertiesCC whose only field is a list of ItemGaragePropertyData. The
 * whole list is handed to one list codec fetched from the protocol in init, and each element goes
 * through whatever codec the protocol returns for ItemGaragePropertyData.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.properties

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.garage.models.item.properties.ItemGaragePropertyData
import projects.tanks.multiplatform.garage.models.item.properties.ItemPropertiesCC

class CodecItemPropertiesCC : ICodec {
	private lateinit var codec_properties: ICodec

	override fun init(protocol: IProtocol) {
		codec_properties = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ItemGaragePropertyData::class, false), false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val object_ = ItemPropertiesCC()
		object_.properties = codec_properties.decode(protocolBuffer) as List<ItemGaragePropertyData>
		return object_
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val object_ = obj as ItemPropertiesCC
		// Nothing else is written, so the encoded form is exactly the list codec's output.
		codec_properties.encode(protocolBuffer, object_.properties)
	}
}
