/*
 * Reads and writes a HunterUltimateCC as eight fields in a fixed order. init resolves nested
 * codecs for three SoundResource fields, two TextureResource fields and a Boolean. The charging
 * time and the origin Z offset bypass codecs and go straight to the buffer as an Int and a Float.
 * encode mirrors decode field by field, and both depend on init having run first.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter.HunterUltimateCC

public class CodecHunterUltimateCC : ICodec {
  private lateinit var codec_effectStartSound: ICodec

  private lateinit var codec_energy: ICodec

  private lateinit var codec_failSound: ICodec

  private lateinit var codec_hitSound: ICodec

  private lateinit var codec_lightning: ICodec

  private lateinit var codec_preparing: ICodec

  public override fun init(protocol: IProtocol) {
    codec_effectStartSound =
        protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_energy = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    codec_failSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_hitSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_lightning = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    codec_preparing = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc: HunterUltimateCC = HunterUltimateCC()
    // The charging time is read first as a raw four-byte Int, before any nested codec touches the
    // buffer, and encode writes it in the same first slot.
    cc.chargingTimeMillis = protocolBuffer.buffer.readInt()
    cc.effectStartSound = codec_effectStartSound.decode(protocolBuffer) as SoundResource
    cc.energy = codec_energy.decode(protocolBuffer) as TextureResource
    cc.failSound = codec_failSound.decode(protocolBuffer) as SoundResource
    cc.hitSound = codec_hitSound.decode(protocolBuffer) as SoundResource
    cc.lightning = codec_lightning.decode(protocolBuffer) as TextureResource
    // The Z offset sits between the lightning texture and the preparing flag, and it must keep
    // this slot in both methods for the stream to line up.
    cc.originPointZOffset = protocolBuffer.buffer.readFloat()
    // The flag goes through a codec rather than the raw buffer, and the cast unboxes that codec's
    // result.
    cc.preparing = codec_preparing.decode(protocolBuffer) as Boolean
    return cc
  }

  public override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
    if (`object` == null) {
        throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    // A non-null object of another class fails this cast with ClassCastException before anything
    // is written.
    val cc = `object` as HunterUltimateCC
    protocolBuffer.buffer.writeInt(cc.chargingTimeMillis)
    codec_effectStartSound.encode(protocolBuffer, cc.effectStartSound)
    codec_energy.encode(protocolBuffer, cc.energy)
    codec_failSound.encode(protocolBuffer, cc.failSound)
    codec_hitSound.encode(protocolBuffer, cc.hitSound)
    codec_lightning.encode(protocolBuffer, cc.lightning)
    protocolBuffer.buffer.writeFloat(cc.originPointZOffset)
    codec_preparing.encode(protocolBuffer, cc.preparing)
  }
}
