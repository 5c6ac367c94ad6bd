/*
 * Encodes MobileQuestCC as a step count, a list of MobileQuestReward entries and a long shop item
 * id, and decodes them in the same order. One codec handles the whole list; init gets it from the
 * protocol by wrapping the reward type info in a ListCodecInfo.
 */
package _codec.projects.tanks.multiplatform.panel.model.mobilequest.quest

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.mobilequest.quest.MobileQuestCC
import projects.tanks.multiplatform.panel.model.mobilequest.quest.MobileQuestReward

class CodecMobileQuestCC: ICodec {
	private lateinit var codec_rewards: ICodec

	override fun init(protocol: IProtocol) {
		this.codec_rewards = protocol.getCodec(ListCodecInfo(TypeCodecInfo(MobileQuestReward::class, false), false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = MobileQuestCC()
		res.countSteps = protocolBuffer.buffer.readInt()
		// The cast to List<MobileQuestReward> is unchecked, so element types are not verified
		// here.
		res.rewards = codec_rewards.decode(protocolBuffer) as List<MobileQuestReward>
		res.skipStepShopItemId = protocolBuffer.buffer.readLong()
		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, any: Any?) {
		if (any == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val objectImpl = any as MobileQuestCC
		protocolBuffer.buffer.writeInt(objectImpl.countSteps)
		codec_rewards.encode(protocolBuffer, objectImpl.rewards)
		protocolBuffer.buffer.writeLong(objectImpl.skipStepShopItemId)
	}

}
