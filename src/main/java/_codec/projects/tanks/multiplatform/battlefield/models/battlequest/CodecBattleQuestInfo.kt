/*
 * Reads and writes a BattleQuestInfo as a fixed sequence: the condition enum through its own
 * codec, then conditionValue as int, id as long and progress as int. init must run before decode
 * or encode, because it fills the lateinit enum codec.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battlequest

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.battlefield.models.battlequest.BattleQuestCondition
import projects.tanks.multiplatform.battlefield.models.battlequest.BattleQuestInfo

class CodecBattleQuestInfo : ICodec {
	
	private lateinit var codec_conditionType : ICodec
	
	
	override fun init(protocol: IProtocol) {
		codec_conditionType = protocol.getCodec(EnumCodecInfo(BattleQuestCondition::class, false))
	}	
	
	/**
	 * Fields are read in exactly the order encode writes them; reordering either side would shift
	 * every later value, e.g. the 8-byte id would be read as the 4-byte progress.
	 */
	override fun decode(protocolBuffer : ProtocolBuffer): Any = with(protocolBuffer){
		val newObject = BattleQuestInfo()
		newObject.conditionType = codec_conditionType.decode(protocolBuffer) as BattleQuestCondition
		newObject.conditionValue = buffer.readInt()
		newObject.id = buffer.readLong()
		newObject.progress = buffer.readInt()
		return newObject
	}	
	
	/**
	 * A null value throws before any byte is written.
	 */
	override fun encode(protocolBuffer : ProtocolBuffer, value: Any?) : Unit = with(protocolBuffer) {
		if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.") else {
			value as BattleQuestInfo
			codec_conditionType.encode(protocolBuffer, value.conditionType)
			buffer.writeInt(value.conditionValue)
			buffer.writeLong(value.id)
			buffer.writeInt(value.progress)
		}
	}	
}
