/*
 * Serializes a PropertyData as two floats, the final value and then the initial value, followed by
 * an ItemProperty enum that a codec from the protocol handles.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.upgradeable.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.PropertyData

class CodecPropertyData : ICodec {

	private lateinit var codec_property : ICodec

	override fun init(protocol : IProtocol) {
		this.codec_property = protocol.getCodec(EnumCodecInfo(ItemProperty::class, false))
	}

	override fun decode(protocolBuffer : ProtocolBuffer) : Any {
		val cc = PropertyData()
		// finalValue is read before initialValue, and encode uses the same order. Swapping the
		// order on only one side would silently exchange the two values instead of failing.
		cc.finalValue = protocolBuffer.buffer.readFloat()
		cc.initialValue = protocolBuffer.buffer.readFloat()
		cc.property = this.codec_property.decode(protocolBuffer) as ItemProperty
		return cc
	}

	override fun encode(protocolBuffer : ProtocolBuffer, obj : Any?) {
		if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = obj as PropertyData
		protocolBuffer.buffer.writeFloat(cc.finalValue)
		protocolBuffer.buffer.writeFloat(cc.initialValue)
		// The enum comes last, so the enum codec starts reading right after the two floats.
		this.codec_property.encode(protocolBuffer, cc.property)
	}
}
