/*
 * Serializes an AvailableUpgradeItem as three fields in a fixed order: the available flag and the
 * category go through codecs fetched in init, and the upgrade time follows as a raw long. decode
 * and encode must keep this same order, or every later value in the buffer is read at the wrong
 * offset.
 */
package _codec.projects.tanks.multiplatform.panel.model.garage.availableupgrades

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.panel.model.garage.availableupgrades.AvailableUpgradeItem

class CodecAvailableUpgradeItem : ICodec
{
	private lateinit var codec_available:ICodec
	private lateinit var codec_category:ICodec
	
	override fun init(protocol: IProtocol) {
		codec_available = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_category = protocol.getCodec(EnumCodecInfo(ItemViewCategoryEnum::class, false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val v = AvailableUpgradeItem()
		v.available = codec_available.decode(protocolBuffer) as Boolean
		v.category = codec_category.decode(protocolBuffer) as ItemViewCategoryEnum
		// The time is read straight from the underlying buffer as an eight-byte long rather than
		// through a codec, so encode must write it the same way with writeLong.
		v.timeToEndUpgradeInSec = protocolBuffer.buffer.readLong()
		return v
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val v = obj as AvailableUpgradeItem
		codec_available.encode(protocolBuffer, v.available)
		codec_category.encode(protocolBuffer, v.category)
		protocolBuffer.buffer.writeLong(v.timeToEndUpgradeInSec)
	}
}
