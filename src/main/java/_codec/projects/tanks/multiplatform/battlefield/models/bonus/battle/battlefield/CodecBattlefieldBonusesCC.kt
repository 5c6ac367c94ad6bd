/*
 * Handles BattlefieldBonusesCC as a float fall speed followed by a list of BonusSpawnData. init
 * must run first to build the list codec.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.bonus.battle.battlefield

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.bonus.battle.BonusSpawnData
import projects.tanks.multiplatform.battlefield.models.bonus.battle.battlefield.BattlefieldBonusesCC

class CodecBattlefieldBonusesCC : ICodec {
	
	private lateinit var codec_bonuses : ICodec
	
	override fun init(protocol: IProtocol) {
		// The list codec wraps whichever codec the protocol registers for BonusSpawnData, so each
		// element uses that element codec's layout.
		codec_bonuses = protocol.getCodec(ListCodecInfo(TypeCodecInfo(BonusSpawnData::class, false), false))
	}	
	
	override fun decode(protocolBuffer : ProtocolBuffer): Any = with(protocolBuffer){
		val newObject = BattlefieldBonusesCC()
		newObject.bonusFallSpeed = buffer.readFloat()
		// The cast to List<BonusSpawnData> is unchecked because of generic erasure, so the element
		// types are not verified here.
		newObject.bonuses = codec_bonuses.decode(protocolBuffer) as List<BonusSpawnData>
		return newObject
	}	
	
	override fun encode(protocolBuffer : ProtocolBuffer, value: Any?) : Unit = with(protocolBuffer) {
		if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.") else {
			value as BattlefieldBonusesCC
			buffer.writeFloat(value.bonusFallSpeed)
			codec_bonuses.encode(protocolBuffer, value.bonuses)
		}
	}	
}
