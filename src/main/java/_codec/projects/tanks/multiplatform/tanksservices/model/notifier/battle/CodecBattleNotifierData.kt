/*
 * Converts a BattleNotifierData to and from a ProtocolBuffer. The battle info goes through a
 * nested codec obtained in init, and the user id follows as a raw long. Encode and decode handle
 * the fields in the same order, and that order is the wire layout.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.notifier.battle

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.tanksservices.model.notifier.battle.BattleNotifierData
import projects.tanks.multiplatform.tanksservices.types.battle.BattleInfoData

class CodecBattleNotifierData : ICodec {
  /**
   * Set only by init, so calling decode or encode before init throws while this lateinit property
   * is still unset.
   */
  private lateinit var codec_battleData: ICodec
  
  
  override fun init(protocol: IProtocol) {
    codec_battleData = protocol.getCodec(TypeCodecInfo(BattleInfoData::class, false))
  }
  
  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val data = BattleNotifierData()
    data.battleData = codec_battleData.decode(protocolBuffer) as BattleInfoData
    data.userId = protocolBuffer.buffer.readLong()
    return data
  }
  
  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val data = obj as BattleNotifierData
    codec_battleData.encode(protocolBuffer, data.battleData)
    protocolBuffer.buffer.writeLong(data.userId)
  }
}
