/*
 * Serializes BonusSpawnData as a game-object reference, a long bonusId, an int lifeTime and a
 * Vector3 position, delegating the object and the vector to codecs that the protocol supplies.
 * init resolves both delegates and must precede any decode or encode; decode and encode then walk
 * the four fields in the same order, so the byte layout depends on that order matching on both
 * sides.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.bonus.battle

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.bonus.battle.BonusSpawnData

class CodecBonusSpawnData : ICodec {
	
	private lateinit var codec_battleBonusObject : ICodec
	private lateinit var codec_spawnPosition : ICodec
	
	
	override fun init(protocol: IProtocol) {
		codec_battleBonusObject = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		codec_spawnPosition = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
	}	
	
	override fun decode(protocolBuffer : ProtocolBuffer): Any = with(protocolBuffer){
		val newObject = BonusSpawnData()
		// The object codec runs first, so bonusId is read only after whatever bytes that codec
		// consumes.
		newObject.battleBonusObject = codec_battleBonusObject.decode(protocolBuffer) as IGameObject
		newObject.bonusId = buffer.readLong()
		newObject.lifeTime = buffer.readInt()
		newObject.spawnPosition = codec_spawnPosition.decode(protocolBuffer) as Vector3
		return newObject
	}	
	
	override fun encode(protocolBuffer : ProtocolBuffer, value: Any?) : Unit = with(protocolBuffer) {
		if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.") else {
			value as BonusSpawnData
			codec_battleBonusObject.encode(protocolBuffer, value.battleBonusObject)
			buffer.writeLong(value.bonusId)
			buffer.writeInt(value.lifeTime)
			codec_spawnPosition.encode(protocolBuffer, value.spawnPosition)
		}
	}	
}
