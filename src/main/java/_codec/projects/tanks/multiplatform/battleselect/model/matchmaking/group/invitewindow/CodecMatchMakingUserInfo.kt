/*
 * Converts a MatchMakingUserInfo between object and wire form. init fetches one codec for each
 * boolean or string field from the protocol, and decode and encode then walk the same six fields
 * in the same order. The long id and the int rank skip the codec lookup and are read or written
 * directly on the underlying buffer. init must run before either method, because the lateinit
 * codec fields stay unset until then.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.group.invitewindow

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.invitewindow.MatchMakingUserInfo

class CodecMatchMakingUserInfo : ICodec {

	/**
	 * Each of the three boolean fields keeps its own codec reference, even though all three
	 * request identical type info.
	 */
	private lateinit var codec_friend: ICodec
	private lateinit var codec_onLine: ICodec
	private lateinit var codec_sameClan: ICodec
	private lateinit var codec_uid: ICodec

	override fun init(protocol: IProtocol) {
		codec_friend = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_onLine = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_sameClan = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_uid = protocol.getCodec(TypeCodecInfo(String::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		// Fields are read in the order friend, id, onLine, rank, sameClan, uid, which must match
		// the write order in encode. Reading the long id before the friend flag, for example,
		// would misalign every field after it.
		val newObject =  MatchMakingUserInfo()
		newObject.friend = codec_friend.decode(protocolBuffer)as Boolean
		newObject.id = protocolBuffer.getBuffer().readLong()
		newObject.onLine = codec_onLine.decode(protocolBuffer)as Boolean
		newObject.rank = protocolBuffer.getBuffer().readInt()
		newObject.sameClan = codec_sameClan.decode(protocolBuffer)as Boolean
		newObject.uid = codec_uid.decode(protocolBuffer)as String
		return newObject
	}

	override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
		// A null object fails here before anything is written. A non-null object of another type
		// fails at the cast below.
		if (optionalObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val castedObject = optionalObject as MatchMakingUserInfo
		// Booleans are boxed to Any? to fit the generic codec signature.
		codec_friend.encode(protocolBuffer,castedObject.friend as Any?)
		protocolBuffer.getBuffer().writeLong(castedObject.id)
		codec_onLine.encode(protocolBuffer,castedObject.onLine as Any?)
		protocolBuffer.getBuffer().writeInt(castedObject.rank)
		codec_sameClan.encode(protocolBuffer,castedObject.sameClan as Any?)
		codec_uid.encode(protocolBuffer,castedObject.uid as Any?)
	}
}
