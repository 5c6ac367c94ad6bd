/*
 * Converts a ConditionInfo to and from its wire form in a ProtocolBuffer. init must run first,
 * because it fills the lateinit sub-codecs that both decode and encode depend on. Fields go out
 * and come back in a fixed order: battle mode, quantity, the skip-progress flag, then condition
 * type. encode and decode must keep that sequence in step.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.main

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.panel.model.quest.main.ConditionInfo
import projects.tanks.multiplatform.panel.model.quest.main.ConditionType

class CodecConditionInfo : ICodec {

	private lateinit var codec_battleMode: ICodec

	private lateinit var codec_skipForShowProgress: ICodec

	private lateinit var codec_type: ICodec

	/**
	 * The sub-codecs are looked up once from the protocol. Calling decode or encode before this
	 * throws, because the lateinit fields are still unset.
	 */
	override fun init(protocol: IProtocol) {
		codec_battleMode = protocol.getCodec(EnumCodecInfo(BattleMode::class, true))
		codec_skipForShowProgress = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_type = protocol.getCodec(EnumCodecInfo(ConditionType::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val result = ConditionInfo()
		// battleMode is optional; its codec handles the null case
		result.battleMode = codec_battleMode.decode(protocolBuffer) as BattleMode?
		result.quantity = protocolBuffer.buffer.readInt()
		result.skipForShowProgress = codec_skipForShowProgress.decode(protocolBuffer) as Boolean
		result.type = codec_type.decode(protocolBuffer) as ConditionType
		return result
	}

	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		// Only a nested optional field may be null; a null top-level ConditionInfo is rejected
		// outright.
		if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		value as ConditionInfo
		val buffer = protocolBuffer.buffer
		// This write order must mirror decode exactly; swapping any two steps would misalign every
		// field read after them.
		codec_battleMode.encode(protocolBuffer, value.battleMode)
		buffer.writeInt(value.quantity)
		codec_skipForShowProgress.encode(protocolBuffer, value.skipForShowProgress)
		codec_type.encode(protocolBuffer, value.type)
	}
}
