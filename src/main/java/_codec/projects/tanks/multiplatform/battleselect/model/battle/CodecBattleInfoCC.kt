/*
 * Encodes BattleInfoCC as a Boolean for roundStarted, an enum value for suspicionLevel and a raw
 * int for timeLeftInSec, in that order. init must be called first to obtain the Boolean and enum
 * codecs from the protocol. After that, decode and encode handle the three fields in matching
 * sequence.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.battle

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battleselect.model.battle.BattleInfoCC
import projects.tanks.multiplatform.battleservice.model.types.BattleSuspicionLevel

@Suppress("UNCHECKED_CAST")
class CodecBattleInfoCC : ICodec {
	private lateinit var codec_roundStarted : ICodec
	private lateinit var codec_suspicionLevel : ICodec
	
	override fun init(protocol: IProtocol) {
		codec_roundStarted = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_suspicionLevel = protocol.getCodec(EnumCodecInfo(BattleSuspicionLevel::class, false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer) : Any {
		val `object` = BattleInfoCC()
		`object`.roundStarted = codec_roundStarted.decode(protocolBuffer) as Boolean
		`object`.suspicionLevel = codec_suspicionLevel.decode(protocolBuffer) as BattleSuspicionLevel
		// timeLeftInSec skips the codec lookup and is read straight from the buffer, so its wire
		// form is set by readInt here and writeInt in encode.
		`object`.timeLeftInSec = protocolBuffer.getBuffer().readInt()
		
		return `object`
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		
		val `object` = obj as BattleInfoCC
		codec_roundStarted.encode(protocolBuffer, `object`.roundStarted)
		codec_suspicionLevel.encode(protocolBuffer, `object`.suspicionLevel)
		protocolBuffer.getBuffer().writeInt(`object`.timeLeftInSec)
	}
}
