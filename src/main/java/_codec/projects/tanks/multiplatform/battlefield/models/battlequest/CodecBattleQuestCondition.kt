/*
 * Converts a BattleQuestCondition to and from a single int on the protocol buffer: decode maps
 * codes 0 to 9 to fixed constants, while encode writes the constant's ordinal. init does nothing,
 * since no nested codecs are used.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battlequest

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.battlequest.BattleQuestCondition

class CodecBattleQuestCondition : ICodec {
	
	
	
	override fun init(protocol: IProtocol) {
		
	}	
	
	override fun decode(protocolBuffer : ProtocolBuffer): Any = with(protocolBuffer) {
		val code = buffer.readInt()
		// Any code outside 0..9, such as -1 or 10, throws instead of falling back to a default
		// constant.
		when (code) {
			0 -> BattleQuestCondition.DEAL_DAMAGE
			1 -> BattleQuestCondition.KILL
			2 -> BattleQuestCondition.KILL_BOSS
			3 -> BattleQuestCondition.KILL_BOSS_TEAM
			4 -> BattleQuestCondition.DELIVER_FLAG
			5 -> BattleQuestCondition.DELIVER_FLAG_TEAM
			6 -> BattleQuestCondition.DELIVER_BALL
			7 -> BattleQuestCondition.DELIVER_BALL_TEAM
			8 -> BattleQuestCondition.CAPTURE_POINT
			9 -> BattleQuestCondition.FINISH_BATTLE
			else -> throw Exception("Enum item not found for code " + code)
		}
	}	
	
	/**
	 * A null value throws; a round trip returns the same constant only while the enum's ordinals
	 * match the decode table, e.g. KILL must have ordinal 1.
	 */
	override fun encode(protocolBuffer : ProtocolBuffer, value: Any?) : Unit = with(protocolBuffer) {
		if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.") else
		buffer.writeInt((value as BattleQuestCondition).ordinal)
	}	
}
