/*
 * Converts a MountItemsUserData, an item described by id, category, modification, name and upgrade
 * level, to and from the wire. The category goes through an enum codec taken from the protocol,
 * and the name goes through a string codec. The id, modification and upgrade level go straight to
 * the underlying buffer. init must run first, and decode and encode keep the same field order.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MountItemsUserData
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum

class CodecMountItemsUserData : ICodec {

	private lateinit var codec_itemCategory: ICodec
	private lateinit var codec_name: ICodec

	override fun init(protocol: IProtocol) {
		codec_itemCategory = protocol.getCodec(EnumCodecInfo(ItemCategoryEnum::class, false))
		codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val newObject =  MountItemsUserData()
		newObject.id = protocolBuffer.getBuffer().readLong()
		// The enum codec decides how a category is represented in the stream; this class only
		// casts the result to ItemCategoryEnum.
		newObject.itemCategory = codec_itemCategory.decode(protocolBuffer)as ItemCategoryEnum
		newObject.modification = protocolBuffer.getBuffer().readInt()
		newObject.name = codec_name.decode(protocolBuffer)as String
		newObject.upgradeLevel = protocolBuffer.getBuffer().readInt()
		return newObject
	}

	override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
		// A null item is rejected before writing, and an object of another type fails at the cast.
		if (optionalObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val castedObject = optionalObject as MountItemsUserData
		protocolBuffer.getBuffer().writeLong(castedObject.id)
		codec_itemCategory.encode(protocolBuffer,castedObject.itemCategory as Any?)
		protocolBuffer.getBuffer().writeInt(castedObject.modification)
		codec_name.encode(protocolBuffer,castedObject.name as Any?)
		protocolBuffer.getBuffer().writeInt(castedObject.upgradeLevel)
	}
}
