/*
 * Reads and writes a BattleInviteMessage as two consecutive values: the slot flag, then the battle
 * data, each through a codec fetched in init. decode and encode walk the fields in the same order,
 * which is what lets bytes written by one be read back by the other.
 */
package _codec.projects.tanks.multiplatform.panel.model.battleinvite

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.battleinvite.BattleInviteMessage
import projects.tanks.multiplatform.tanksservices.types.battle.BattleInfoData

class CodecBattleInviteMessage : ICodec {
  private lateinit var codec_availableSlot: ICodec
  private lateinit var codec_battleData: ICodec

  override fun init(protocol: IProtocol) {
    // Both lookups pass false and the decode casts are non-nullable, so a null from either
    // delegate throws instead of yielding a half-filled message.
    codec_availableSlot = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_battleData = protocol.getCodec(TypeCodecInfo(BattleInfoData::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val message = BattleInviteMessage()
    message.availableSlot = codec_availableSlot.decode(protocolBuffer) as Boolean
    message.battleData = codec_battleData.decode(protocolBuffer) as BattleInfoData
    return message
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

    val message = obj as BattleInviteMessage
    codec_availableSlot.encode(protocolBuffer, message.availableSlot)
    codec_battleData.encode(protocolBuffer, message.battleData)
  }
}
