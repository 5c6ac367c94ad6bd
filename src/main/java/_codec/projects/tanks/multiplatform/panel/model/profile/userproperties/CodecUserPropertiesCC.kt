/*
 * Converts a UserPropertiesCC to and from a ProtocolBuffer as seventeen fields in a fixed order,
 * sorted alphabetically by name. Booleans, strings and RankBounds go through sub-codecs fetched
 * once in init, while Int and Long fields are read and written directly on the underlying buffer.
 * decode and encode walk the identical sequence, so adding or moving a field means changing both
 * methods at the same position.
 */
package _codec.projects.tanks.multiplatform.panel.model.profile.userproperties

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.profile.userproperties.UserPropertiesCC
import projects.tanks.multiplatform.users.model.userbattlestatistics.rank.RankBounds

class CodecUserPropertiesCC () : ICodec {
	
	private lateinit var codec_canUseGroup : ICodec
	
	private lateinit var codec_hasSpectatorPermissions : ICodec
	
	private lateinit var codec_rankBounds : ICodec
	
	private lateinit var codec_uid : ICodec
	
	private lateinit var codec_userProfileUrl : ICodec
	
	/**
	 * All five sub-codecs are requested with false, and decode casts their results to non-null
	 * types. init must run before decode or encode, since the lateinit fields throw if they are
	 * read before being set.
	 */
	override fun init(protocol: IProtocol) {
		codec_canUseGroup = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_hasSpectatorPermissions = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_rankBounds = protocol.getCodec(TypeCodecInfo(RankBounds::class, false))
		codec_uid = protocol.getCodec(TypeCodecInfo(String::class, false))
		codec_userProfileUrl = protocol.getCodec(TypeCodecInfo(String::class, false))
		}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
				val cc = UserPropertiesCC()
		cc.canUseGroup = codec_canUseGroup.decode(protocolBuffer) as Boolean
		// These Int reads bypass any codec and take values straight from protocolBuffer.buffer;
		// each must match a writeInt at the same position in encode.
		cc.crystals = protocolBuffer.buffer.readInt()
		cc.crystalsRating = protocolBuffer.buffer.readInt()
		cc.daysFromLastVisit = protocolBuffer.buffer.readInt()
		cc.daysFromRegistration = protocolBuffer.buffer.readInt()
		cc.gearScore = protocolBuffer.buffer.readInt()
		cc.goldsTakenRating = protocolBuffer.buffer.readInt()
		cc.hasSpectatorPermissions = codec_hasSpectatorPermissions.decode(protocolBuffer) as Boolean
		// id is the only Long in the sequence, so reading it with readInt here or writing it with
		// writeInt in encode would shift every later field.
		cc.id = protocolBuffer.buffer.readLong()
		cc.rank = protocolBuffer.buffer.readInt()
		cc.rankBounds = codec_rankBounds.decode(protocolBuffer) as RankBounds
		cc.registrationTimestamp = protocolBuffer.buffer.readInt()
		cc.score = protocolBuffer.buffer.readInt()
		cc.scoreRating = protocolBuffer.buffer.readInt()
		cc.uid = codec_uid.decode(protocolBuffer) as String
		cc.userProfileUrl = codec_userProfileUrl.decode(protocolBuffer) as String
		cc.userRating = protocolBuffer.buffer.readInt()
		return cc
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null object is rejected with an exception, and anything that is not a UserPropertiesCC
		// fails the cast on the next line.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = obj as UserPropertiesCC
		codec_canUseGroup.encode(protocolBuffer, cc.canUseGroup)
		protocolBuffer.buffer.writeInt(cc.crystals)
		protocolBuffer.buffer.writeInt(cc.crystalsRating)
		protocolBuffer.buffer.writeInt(cc.daysFromLastVisit)
		protocolBuffer.buffer.writeInt(cc.daysFromRegistration)
		protocolBuffer.buffer.writeInt(cc.gearScore)
		protocolBuffer.buffer.writeInt(cc.goldsTakenRating)
		codec_hasSpectatorPermissions.encode(protocolBuffer, cc.hasSpectatorPermissions)
		protocolBuffer.buffer.writeLong(cc.id)
		protocolBuffer.buffer.writeInt(cc.rank)
		codec_rankBounds.encode(protocolBuffer, cc.rankBounds)
		protocolBuffer.buffer.writeInt(cc.registrationTimestamp)
		protocolBuffer.buffer.writeInt(cc.score)
		protocolBuffer.buffer.writeInt(cc.scoreRating)
		codec_uid.encode(protocolBuffer, cc.uid)
		codec_userProfileUrl.encode(protocolBuffer, cc.userProfileUrl)
		protocolBuffer.buffer.writeInt(cc.userRating)
	}
}
