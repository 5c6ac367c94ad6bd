/*
 * Converts a UserInfo to and from a ProtocolBuffer, reading and writing its ten fields in one
 * fixed order. init fetches sub-codecs from the protocol for the enum, string, boolean, byte and
 * long fields and stores them in lateinit fields, so init must run before encode or decode. The
 * three short counters and the int score skip the sub-codecs and go straight to the underlying
 * buffer. decode must read the fields in exactly the order encode writes them, or every later
 * field is misread.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.statistics

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo
import projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel

class CodecUserInfo : ICodec {

	@OptIn(ExperimentalUnsignedTypes::class)
	private lateinit var codec_chatModeratorLevel: ICodec
	@OptIn(ExperimentalUnsignedTypes::class)
	private lateinit var codec_clanTag: ICodec
	@OptIn(ExperimentalUnsignedTypes::class)
	private lateinit var codec_hasPremium: ICodec
	@OptIn(ExperimentalUnsignedTypes::class)
	private lateinit var codec_rank: ICodec
	@OptIn(ExperimentalUnsignedTypes::class)
	private lateinit var codec_uid: ICodec
	@OptIn(ExperimentalUnsignedTypes::class)
	private lateinit var codec_user: ICodec

	@OptIn(ExperimentalStdlibApi::class, ExperimentalUnsignedTypes::class)
	override fun init(protocol: IProtocol) {
		codec_chatModeratorLevel = protocol.getCodec(EnumCodecInfo(ChatModeratorLevel::class, false))
		codec_clanTag = protocol.getCodec(TypeCodecInfo(String::class, true))
		codec_hasPremium = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_rank = protocol.getCodec(TypeCodecInfo(Byte::class, false))
		codec_uid = protocol.getCodec(TypeCodecInfo(String::class, false))
		codec_user = protocol.getCodec(TypeCodecInfo(Long::class, false))
	}

	@OptIn(ExperimentalUnsignedTypes::class)
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		// The result starts from UserInfo's no-argument constructor, and then each field is
		// overwritten from the buffer in turn.
		val result = UserInfo()
		result.chatModeratorLevel = codec_chatModeratorLevel.decode(protocolBuffer) as ChatModeratorLevel
		// clanTag is the only field cast to a nullable String, to match the string codec requested
		// with true in init. Every other cast is non-null and throws if its sub-codec yields null
		// or a value of another type.
		result.clanTag = codec_clanTag.decode(protocolBuffer) as String?
		result.deaths = protocolBuffer.buffer.readShort()
		result.hasPremium = codec_hasPremium.decode(protocolBuffer) as Boolean
		result.killScore = protocolBuffer.buffer.readShort()
		result.kills = protocolBuffer.buffer.readShort()
		result.rank = codec_rank.decode(protocolBuffer) as Byte
		result.score = protocolBuffer.buffer.readInt()
		result.uid = codec_uid.decode(protocolBuffer) as String
		result.user = codec_user.decode(protocolBuffer) as Long
		return result
	}

	@OptIn(ExperimentalUnsignedTypes::class)
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null object is refused with an exception before anything is written, so a failed call
		// leaves the buffer untouched.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val result = obj as UserInfo
		codec_chatModeratorLevel.encode(protocolBuffer, result.chatModeratorLevel)
		// The order of these writes is the wire format: swapping any two lines here without the
		// same swap in decode would corrupt every field that follows.
		codec_clanTag.encode(protocolBuffer, result.clanTag)
		protocolBuffer.buffer.writeShort(result.deaths)
		codec_hasPremium.encode(protocolBuffer, result.hasPremium)
		protocolBuffer.buffer.writeShort(result.killScore)
		protocolBuffer.buffer.writeShort(result.kills)
		codec_rank.encode(protocolBuffer, result.rank)
		protocolBuffer.buffer.writeInt(result.score)
		codec_uid.encode(protocolBuffer, result.uid)
		codec_user.encode(protocolBuffer, result.user)
	}
}
