/*
 * Encodes team battle info as a fixed sequence: blue score, red score, blue user list, red user
 * list. The scores go straight onto the underlying buffer as ints, while each list goes through a
 * list codec built in init. Init must run before decode and encode, and both methods must keep the
 * same blue-before-red order.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.battle.team

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleselect.model.battle.entrance.user.BattleInfoUser
import projects.tanks.multiplatform.battleselect.model.battle.team.TeamBattleInfoCC

class CodecTeamBattleInfoCC : ICodec {
  private lateinit var codec_usersBlue: ICodec
  private lateinit var codec_usersRed: ICodec

  override fun init(protocol: IProtocol) {
    codec_usersBlue = protocol.getCodec(ListCodecInfo(TypeCodecInfo(BattleInfoUser::class, false), false))
    codec_usersRed = protocol.getCodec(ListCodecInfo(TypeCodecInfo(BattleInfoUser::class, false), false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val cc = TeamBattleInfoCC()
    cc.scoreBlue = protocolBuffer.buffer.readInt()
    cc.scoreRed = protocolBuffer.buffer.readInt()
    // The blue and red lists use identical codec lookups, so swapping these lines would exchange
    // the teams without any error.
    cc.usersBlue =  codec_usersBlue.decode(protocolBuffer) as List<BattleInfoUser>
    cc.usersRed =  codec_usersRed.decode(protocolBuffer) as List<BattleInfoUser>
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    obj ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val cc = obj as TeamBattleInfoCC
    protocolBuffer.buffer.writeInt(cc.scoreBlue)
    protocolBuffer.buffer.writeInt(cc.scoreRed)
    codec_usersBlue.encode(protocolBuffer, cc.usersBlue)
    codec_usersRed.encode(protocolBuffer, cc.usersRed)
  }
}
