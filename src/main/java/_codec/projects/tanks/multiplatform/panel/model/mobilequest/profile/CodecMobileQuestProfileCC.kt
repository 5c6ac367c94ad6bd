/*
 * Encodes MobileQuestProfileCC as an int step, a boolean flag through a codec resolved in init,
 * and a long count of seconds, and reads them back in that same order. init must run before either
 * direction, because the flag codec is lateinit.
 */
package _codec.projects.tanks.multiplatform.panel.model.mobilequest.profile

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.mobilequest.profile.MobileQuestProfileCC

class CodecMobileQuestProfileCC: ICodec {
	private lateinit var codec_eventMember: ICodec

	override fun init(protocol: IProtocol) {
		this.codec_eventMember = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = MobileQuestProfileCC()
		res.currentStep = protocolBuffer.buffer.readInt()
		res.eventMember = codec_eventMember.decode(protocolBuffer) as Boolean
		res.remainingTimeInSec = protocolBuffer.buffer.readLong()
		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, any: Any?) {
		// Null is refused outright: decode always expects all three fields, so writing nothing is
		// not an option.
		if (any == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val objectImpl = any as MobileQuestProfileCC
		protocolBuffer.buffer.writeInt(objectImpl.currentStep)
		codec_eventMember.encode(protocolBuffer, objectImpl.eventMember)
		protocolBuffer.buffer.writeLong(objectImpl.remainingTimeInSec)
	}

}
