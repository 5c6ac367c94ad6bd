/*
 * Serialises a TankStunCC, whose single transported field is the stunned flag, through a Boolean
 * codec that init resolves once. decode builds a fresh TankStunCC from that flag, and encode
 * writes the flag back, rejecting null with an exception.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter.TankStunCC

public class CodecTankStunCC : ICodec {
  private lateinit var codec_stunned: ICodec

  public override fun init(protocol: IProtocol) {
    codec_stunned = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc: TankStunCC = TankStunCC()
    cc.stunned = codec_stunned.decode(protocolBuffer) as Boolean
    return cc
  }

  public override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
    if (`object` == null) {
        throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val cc = `object` as TankStunCC
    codec_stunned.encode(protocolBuffer, cc.stunned)
  }
}
