/*
 * Serializes a BattleCreateCC to and from a ProtocolBuffer as a fixed, untagged sequence of
 * fields. init fetches one sub-codec per codec-backed field from the protocol. It must run before
 * decode or encode, because the lateinit codec fields are unset until then. decode and encode walk
 * the fields in the same order, so reordering a step in one without the other shifts every later
 * field.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.battleselect.create

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleselect.model.battleselect.create.BattleCreateCC
import projects.tanks.multiplatform.battleservice.Range
import projects.tanks.multiplatform.battleservice.model.createparams.BattleLimits

class CodecBattleCreateCC : ICodec {
	private lateinit var codec_battleCreationDisabled: ICodec
	private lateinit var codec_battlesLimits: ICodec
	private lateinit var codec_defaultRange: ICodec
	private lateinit var codec_maxRange: ICodec
	private lateinit var codec_ultimatesEnabled: ICodec
	
	override fun init(protocol: IProtocol) {
		codec_battleCreationDisabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_battlesLimits = protocol.getCodec(ListCodecInfo(TypeCodecInfo(BattleLimits::class, false), false))
		codec_defaultRange = protocol.getCodec(TypeCodecInfo(Range::class, false))
		// maxRange is fetched with the same codec info as defaultRange, and the two Range values
		// are read back to back.
		codec_maxRange = protocol.getCodec(TypeCodecInfo(Range::class, false))
		codec_ultimatesEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc = BattleCreateCC()
		cc.battleCreationDisabled = codec_battleCreationDisabled.decode(protocolBuffer) as Boolean
		cc.battlesLimits = codec_battlesLimits.decode(protocolBuffer) as List<BattleLimits>
		cc.defaultRange = codec_defaultRange.decode(protocolBuffer) as Range
		cc.maxRange = codec_maxRange.decode(protocolBuffer) as Range
		// maxRangeLength bypasses the codec table and is read as a raw int from the underlying
		// buffer, between maxRange and ultimatesEnabled; encode writes it at the same position.
		cc.maxRangeLength = protocolBuffer.buffer.readInt()
		cc.ultimatesEnabled = codec_ultimatesEnabled.decode(protocolBuffer) as Boolean

		return cc
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null object throws before any bytes are written; a non-null object of another type
		// fails at the cast instead.
		obj ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc: BattleCreateCC = obj as BattleCreateCC
		
		codec_battleCreationDisabled.encode(protocolBuffer, cc.battleCreationDisabled)
		codec_battlesLimits.encode(protocolBuffer, cc.battlesLimits)
		codec_defaultRange.encode(protocolBuffer, cc.defaultRange)
		codec_maxRange.encode(protocolBuffer, cc.maxRange)
		protocolBuffer.buffer.writeInt(cc.maxRangeLength)
		codec_ultimatesEnabled.encode(protocolBuffer, cc.ultimatesEnabled)
	}
}
