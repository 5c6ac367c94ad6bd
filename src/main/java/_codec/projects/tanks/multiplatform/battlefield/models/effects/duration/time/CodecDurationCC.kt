/*
 * Converts a DurationCC to and from a ProtocolBuffer: encode writes durationTimeInMs as a raw int
 * and then infinite through a Boolean codec that init fetches from the protocol, and decode reads
 * them back in that same order. init must run first, because both paths use the lateinit codec.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.effects.duration.time

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.effects.duration.time.DurationCC

class CodecDurationCC : ICodec {
  private lateinit var codec_infinite: ICodec

  override fun init(protocol: IProtocol) {
    codec_infinite = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = DurationCC()
    cc.durationTimeInMs = protocolBuffer.buffer.readInt()
    cc.infinite = codec_infinite.decode(protocolBuffer) as kotlin.Boolean
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
    // A null value throws here instead of being written, so nothing reaches the buffer for it.
    if(`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val cc = `object` as DurationCC
    protocolBuffer.buffer.writeInt(cc.durationTimeInMs)
    codec_infinite.encode(protocolBuffer, cc.infinite)
  }
}
