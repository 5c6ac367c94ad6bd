/*
 * Serializes BattleGoldBonusCC as a sound resource followed by a texture resource, each handled by
 * its own codec fetched in init. decode and encode must visit the fields in the same order,
 * because the values sit one after another and the reader finds each by position alone. Encoding a
 * null object throws.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.bonus.bonus.battlebonuses.crystal

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.battlefield.models.bonus.bonus.battlebonuses.crystal.BattleGoldBonusCC

class CodecBattleGoldBonusCC : ICodec {
  private lateinit var codec_sound: ICodec
  private lateinit var codec_sprite: ICodec

  override fun init(protocol: IProtocol) {
    codec_sound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_sprite = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val battleGoldBonusCC = BattleGoldBonusCC()
    // Each cast throws if the sub-codec returns another type. A null result also fails, because
    // the target types are non-null.
    battleGoldBonusCC.sound = codec_sound.decode(protocolBuffer) as SoundResource
    battleGoldBonusCC.sprite = codec_sprite.decode(protocolBuffer) as TextureResource
    return battleGoldBonusCC
  }

  override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
    if (optionalObject == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val battleGoldBonusCC = optionalObject as BattleGoldBonusCC
    codec_sound.encode(protocolBuffer, battleGoldBonusCC.sound)
    codec_sprite.encode(protocolBuffer, battleGoldBonusCC.sprite)
  }

}
