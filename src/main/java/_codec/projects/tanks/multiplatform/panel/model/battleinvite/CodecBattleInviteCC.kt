/*
 * Converts a BattleInviteCC to and from a ProtocolBuffer by handing its single sound field to a
 * codec taken from the protocol. init must run before decode or encode, because the delegate is a
 * lateinit field and reading it earlier throws.
 */
package _codec.projects.tanks.multiplatform.panel.model.battleinvite

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.panel.model.battleinvite.BattleInviteCC

class CodecBattleInviteCC : ICodec {
  private lateinit var codec_soundNotification: ICodec

  override fun init(protocol: IProtocol) {
    // The true flag pairs with the nullable cast in decode, so an absent sound passes through as
    // null.
    codec_soundNotification = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = BattleInviteCC()
    cc.soundNotification = codec_soundNotification.decode(protocolBuffer) as SoundResource?
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

    val cc = obj as BattleInviteCC
    codec_soundNotification.encode(protocolBuffer, cc.soundNotification)
  }
}
