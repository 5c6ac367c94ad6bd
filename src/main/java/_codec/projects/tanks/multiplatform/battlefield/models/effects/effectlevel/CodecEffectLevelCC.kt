/*
 * Converts an EffectLevelCC to and from a ProtocolBuffer as one int, effectLevel; it keeps no
 * state and uses no nested codecs, so init does nothing.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.effects.effectlevel

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.effects.effectlevel.EffectLevelCC

class CodecEffectLevelCC : ICodec {
  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = EffectLevelCC()
    cc.effectLevel = protocolBuffer.buffer.readInt()
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
    // Null throws before any write, leaving the buffer untouched.
    if(`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val cc = `object` as EffectLevelCC
    protocolBuffer.buffer.writeInt(cc.effectLevel)
  }

  override fun init(protocol: IProtocol) {
  }
}
