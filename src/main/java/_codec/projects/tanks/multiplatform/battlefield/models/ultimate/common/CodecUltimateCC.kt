/*
 * Converts UltimateCC to and from a ProtocolBuffer as a raw float followed by two booleans, which
 * are handled by codecs fetched from the protocol. init must run before decode or encode because
 * both boolean codecs are lateinit, and decode reads the fields in the same order that encode
 * writes them.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.common

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.ultimate.common.UltimateCC

class CodecUltimateCC : ICodec {
  private lateinit var codec_charged: ICodec

  private lateinit var codec_enabled: ICodec

  override fun init(protocol: IProtocol) {
    // Both fields use a non-optional Boolean codec, so neither value may be null on the wire.
    this.codec_charged = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    this.codec_enabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = UltimateCC()
    // The charge rate goes straight to the underlying buffer, not through a codec, and must stay
    // first to match encode.
    cc.chargePercentPerSecond = protocolBuffer.buffer.readFloat()
    cc.charged = this.codec_charged.decode(protocolBuffer) as Boolean
    cc.enabled = this.codec_enabled.decode(protocolBuffer) as Boolean
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // A null object is rejected outright because this codec has no optional marker to write.
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val cc =obj as UltimateCC
    protocolBuffer.buffer.writeFloat(cc.chargePercentPerSecond)
    this.codec_charged.encode(protocolBuffer, cc.charged)
    this.codec_enabled.encode(protocolBuffer, cc.enabled)
  }
}
