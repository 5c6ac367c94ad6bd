/*
 * Converts a UserStat to and from a ProtocolBuffer. The three short counters and the int score are
 * written directly to the buffer, 2 bytes each for the shorts and 4 for the int, so 10 bytes in
 * all. Only the user id goes through the long sub-codec, which init must set up first. encode and
 * decode share the same field order.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.statistics

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat

class CodecUserStat : ICodec {

	@OptIn(ExperimentalUnsignedTypes::class)
	private lateinit var codec_user: ICodec

	@OptIn(ExperimentalStdlibApi::class, ExperimentalUnsignedTypes::class)
	override fun init(protocol: IProtocol) {
		codec_user = protocol.getCodec(TypeCodecInfo(Long::class, false))
	}

	@OptIn(ExperimentalUnsignedTypes::class)
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val result = UserStat()
		result.deaths = protocolBuffer.buffer.readShort()
		result.killScore = protocolBuffer.buffer.readShort()
		result.kills = protocolBuffer.buffer.readShort()
		result.score = protocolBuffer.buffer.readInt()
		// The user id goes last, after the 10 fixed bytes.
		result.user = codec_user.decode(protocolBuffer) as Long
		return result
	}

	@OptIn(ExperimentalUnsignedTypes::class)
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// Null is refused with an exception before any bytes are written.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val result = obj as UserStat
		protocolBuffer.buffer.writeShort(result.deaths)
		protocolBuffer.buffer.writeShort(result.killScore)
		protocolBuffer.buffer.writeShort(result.kills)
		protocolBuffer.buffer.writeInt(result.score)
		codec_user.encode(protocolBuffer, result.user)
	}
}
