/*
 * Reads and writes AresUltimateCC, with three sound resources and a particle-effects entity
 * handled by codecs looked up in init, and the recoil force and shot delay handled directly as a
 * float and an int. The wire order is activation sound, cancel sound, particle effects, recoil
 * force, shot delay, then shot sound, and decode and encode must keep it identical. init must be
 * called first, since every codec field is lateinit.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.AresUltimateCC

class CodecAresUltimateCC : ICodec {
  private lateinit var codec_activationSound: ICodec

  private lateinit var codec_cancelSound: ICodec

  private lateinit var codec_particleEffects: ICodec

  private lateinit var codec_shotSound: ICodec

  override fun init(protocol: IProtocol) {
    this.codec_activationSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    this.codec_cancelSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    // Passing true requests the optional variant, so particle effects may be null, unlike the
    // three sounds.
    this.codec_particleEffects = protocol.getCodec(TypeCodecInfo(ParticleEffectsEntity::class, true))
    this.codec_shotSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = AresUltimateCC()
    cc.activationSound = this.codec_activationSound.decode(protocolBuffer) as SoundResource
    cc.cancelSound = this.codec_cancelSound.decode(protocolBuffer) as SoundResource
    // The cast is to a nullable type because the optional codec can yield null.
    cc.particleEffects = this.codec_particleEffects.decode(protocolBuffer) as ParticleEffectsEntity?
    cc.recoilForce = protocolBuffer.buffer.readFloat()
    // The shot delay is read as a raw int, placed between the recoil force and the shot sound.
    cc.shotDelayMs = protocolBuffer.buffer.readInt()
    cc.shotSound = this.codec_shotSound.decode(protocolBuffer) as SoundResource
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // The whole object must be non-null, even though its particle effects may be null.
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val cc =obj as AresUltimateCC
    this.codec_activationSound.encode(protocolBuffer, cc.activationSound)
    this.codec_cancelSound.encode(protocolBuffer, cc.cancelSound)
    this.codec_particleEffects.encode(protocolBuffer, cc.particleEffects)
    protocolBuffer.buffer.writeFloat(cc.recoilForce)
    protocolBuffer.buffer.writeInt(cc.shotDelayMs)
    this.codec_shotSound.encode(protocolBuffer, cc.shotSound)
  }
}
