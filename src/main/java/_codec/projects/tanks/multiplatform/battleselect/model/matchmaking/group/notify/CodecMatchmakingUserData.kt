/*
 * Converts a MatchmakingUserData, one member's entry in a group, to and from the wire. init
 * fetches codecs for the three string fields and the three boolean fields. The five int fields and
 * the long id are read and written directly on the underlying buffer. decode and encode must list
 * all twelve fields in the same order, here alphabetical by field name. decode reads no names or
 * markers between fields, so nothing can realign a misplaced one.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingUserData

class CodecMatchmakingUserData : ICodec {

	private lateinit var codec_armorName: ICodec
	private lateinit var codec_leader: ICodec
	private lateinit var codec_local: ICodec
	private lateinit var codec_uid: ICodec
	private lateinit var codec_userIsReady: ICodec
	private lateinit var codec_weaponName: ICodec

	override fun init(protocol: IProtocol) {
		codec_armorName = protocol.getCodec(TypeCodecInfo(String::class, false))
		codec_leader = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_local = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_uid = protocol.getCodec(TypeCodecInfo(String::class, false))
		codec_userIsReady = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_weaponName = protocol.getCodec(TypeCodecInfo(String::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val newObject =  MatchmakingUserData()
		// Armor values come in three parts: modification, name and upgrade level. The weapon
		// values mirror them further down. Because of the alphabetical order, the two groups are
		// separated in the stream by the id and flag fields.
		newObject.armorModification = protocolBuffer.getBuffer().readInt()
		newObject.armorName = codec_armorName.decode(protocolBuffer)as String
		newObject.armorUpgradeLevel = protocolBuffer.getBuffer().readInt()
		newObject.id = protocolBuffer.getBuffer().readLong()
		// leader and local are separate flags read back to back. They use the same codec type, so
		// swapping them would not fail; it would silently swap the values.
		newObject.leader = codec_leader.decode(protocolBuffer)as Boolean
		newObject.local = codec_local.decode(protocolBuffer)as Boolean
		newObject.rank = protocolBuffer.getBuffer().readInt()
		newObject.uid = codec_uid.decode(protocolBuffer)as String
		newObject.userIsReady = codec_userIsReady.decode(protocolBuffer)as Boolean
		newObject.weaponModification = protocolBuffer.getBuffer().readInt()
		newObject.weaponName = codec_weaponName.decode(protocolBuffer)as String
		newObject.weaponUpgradeLevel = protocolBuffer.getBuffer().readInt()
		return newObject
	}

	override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
		if (optionalObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		// Any object that is not a MatchmakingUserData fails this cast before a single byte is
		// written.
		val castedObject = optionalObject as MatchmakingUserData
		protocolBuffer.getBuffer().writeInt(castedObject.armorModification)
		codec_armorName.encode(protocolBuffer,castedObject.armorName as Any?)
		protocolBuffer.getBuffer().writeInt(castedObject.armorUpgradeLevel)
		protocolBuffer.getBuffer().writeLong(castedObject.id)
		codec_leader.encode(protocolBuffer,castedObject.leader as Any?)
		codec_local.encode(protocolBuffer,castedObject.local as Any?)
		protocolBuffer.getBuffer().writeInt(castedObject.rank)
		codec_uid.encode(protocolBuffer,castedObject.uid as Any?)
		codec_userIsReady.encode(protocolBuffer,castedObject.userIsReady as Any?)
		// An error in one write shifts everything after it. For example, writing weaponName before
		// weaponModification would make the reader take string bytes as the int.
		protocolBuffer.getBuffer().writeInt(castedObject.weaponModification)
		codec_weaponName.encode(protocolBuffer,castedObject.weaponName as Any?)
		protocolBuffer.getBuffer().writeInt(castedObject.weaponUpgradeLevel)
	}
}
