/*
 * Converts deathmatch battle info to and from a protocol buffer. Its only field, the user list,
 * goes through a list codec obtained in init, so init must run before any decode or encode call,
 * or the lateinit field throws.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.battle.dm

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleselect.model.battle.dm.BattleDMInfoCC
import projects.tanks.multiplatform.battleselect.model.battle.entrance.user.BattleInfoUser

class CodecBattleDMInfoCC : ICodec {
  private lateinit var codec_users: ICodec

  override fun init(protocol: IProtocol) {
    codec_users = protocol.getCodec(ListCodecInfo(TypeCodecInfo(BattleInfoUser::class, false), false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val cc = BattleDMInfoCC()
    // This cast checks only that the result is a List, not the type of its elements.
    cc.users =  codec_users.decode(protocolBuffer) as List<BattleInfoUser>
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    obj ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val cc = obj as BattleDMInfoCC
    codec_users.encode(protocolBuffer, cc.users)
  }
}
