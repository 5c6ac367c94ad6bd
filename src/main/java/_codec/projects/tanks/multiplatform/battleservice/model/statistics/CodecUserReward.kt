/*
 * Converts a UserReward to and from a ProtocolBuffer. init gets a list codec for
 * ExperiencePremiumBonusByAction entries, and it must run before encode or decode. The list is
 * written first, and four ints and the user id as a long follow directly on the buffer. encode and
 * decode use the same field order. After the list, each reward therefore takes a fixed 24 bytes:
 * four 4-byte ints and one 8-byte long.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.statistics

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.model.statistics.ExperiencePremiumBonusByAction
import projects.tanks.multiplatform.battleservice.model.statistics.UserReward

class CodecUserReward : ICodec {

	@OptIn(ExperimentalUnsignedTypes::class)
	private lateinit var codec_experiencePremiumBonusByActions: ICodec

	@OptIn(ExperimentalStdlibApi::class, ExperimentalUnsignedTypes::class)
	override fun init(protocol: IProtocol) {
		codec_experiencePremiumBonusByActions = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ExperiencePremiumBonusByAction::class, false), false))
	}

	@OptIn(ExperimentalUnsignedTypes::class)
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val result = UserReward()
		// The list codec returns an untyped value, and this generic cast is unchecked. A wrong
		// element type only fails later, when an element is used.
		result.experiencePremiumBonusByActions = codec_experiencePremiumBonusByActions.decode(protocolBuffer) as MutableList<ExperiencePremiumBonusByAction>
		result.premiumBonusReward = protocolBuffer.buffer.readInt()
		result.reward = protocolBuffer.buffer.readInt()
		result.starsReward = protocolBuffer.buffer.readInt()
		result.starsRewardForPremium = protocolBuffer.buffer.readInt()
		result.userId = protocolBuffer.buffer.readLong()
		return result
	}

	@OptIn(ExperimentalUnsignedTypes::class)
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null object throws here. A non-UserReward object throws ClassCastException on the next
		// line instead.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val result = obj as UserReward
		codec_experiencePremiumBonusByActions.encode(protocolBuffer, result.experiencePremiumBonusByActions)
		// These four ints and the long must stay in the same order as the reads in decode.
		protocolBuffer.buffer.writeInt(result.premiumBonusReward)
		protocolBuffer.buffer.writeInt(result.reward)
		protocolBuffer.buffer.writeInt(result.starsReward)
		protocolBuffer.buffer.writeInt(result.starsRewardForPremium)
		protocolBuffer.buffer.writeLong(result.userId)
	}
}
