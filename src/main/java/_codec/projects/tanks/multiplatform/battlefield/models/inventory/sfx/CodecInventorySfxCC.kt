/*
 * Converts an InventorySfxCC, which holds nine SoundResource fields, to and from a ProtocolBuffer.
 * init fetches one SoundResource codec per field from the protocol, and encode and decode then
 * pass each field to its codec in one fixed order. No field is written directly to the buffer, so
 * the wire form of each sound is whatever its fetched codec produces. init must run before encode
 * or decode, because every codec field is lateinit.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.inventory.sfx

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.inventory.sfx.InventorySfxCC

class CodecInventorySfxCC : ICodec {
  /**
   * Each of these nine codecs is set only in init, and reading one earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var codec_daOffSound: ICodec

  private lateinit var codec_daOnSound: ICodec

  private lateinit var codec_ddOffSound: ICodec

  private lateinit var codec_ddOnSound: ICodec

  private lateinit var codec_healingSound: ICodec

  private lateinit var codec_nitroOffSound: ICodec

  private lateinit var codec_nitroOnSound: ICodec

  private lateinit var codec_notReadySound: ICodec

  private lateinit var codec_readySound: ICodec

  /**
   * All nine lookups pass the same TypeCodecInfo arguments, and each result is stored in the field
   * that matches its property.
   */
  override fun init(protocol: IProtocol) {
    codec_daOffSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_daOnSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_ddOffSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_ddOnSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_healingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_nitroOffSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_nitroOnSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_notReadySound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_readySound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = InventorySfxCC()
    // Fields are read in the order encode writes them, daOffSound first and readySound last, so
    // reordering one list without the other misaligns every later sound. Each cast throws if its
    // codec returns anything other than a non-null SoundResource.
    cc.daOffSound = codec_daOffSound.decode(protocolBuffer) as SoundResource
    cc.daOnSound = codec_daOnSound.decode(protocolBuffer) as SoundResource
    cc.ddOffSound = codec_ddOffSound.decode(protocolBuffer) as SoundResource
    cc.ddOnSound = codec_ddOnSound.decode(protocolBuffer) as SoundResource
    cc.healingSound = codec_healingSound.decode(protocolBuffer) as SoundResource
    cc.nitroOffSound = codec_nitroOffSound.decode(protocolBuffer) as SoundResource
    cc.nitroOnSound = codec_nitroOnSound.decode(protocolBuffer) as SoundResource
    cc.notReadySound = codec_notReadySound.decode(protocolBuffer) as SoundResource
    cc.readySound = codec_readySound.decode(protocolBuffer) as SoundResource
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
    // A null object throws before any codec runs, so nothing is written for it.
    if(`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val cc = `object` as InventorySfxCC
    codec_daOffSound.encode(protocolBuffer, cc.daOffSound)
    codec_daOnSound.encode(protocolBuffer, cc.daOnSound)
    codec_ddOffSound.encode(protocolBuffer, cc.ddOffSound)
    codec_ddOnSound.encode(protocolBuffer, cc.ddOnSound)
    codec_healingSound.encode(protocolBuffer, cc.healingSound)
    codec_nitroOffSound.encode(protocolBuffer, cc.nitroOffSound)
    codec_nitroOnSound.encode(protocolBuffer, cc.nitroOnSound)
    codec_notReadySound.encode(protocolBuffer, cc.notReadySound)
    codec_readySound.encode(protocolBuffer, cc.readySound)
  }
}
