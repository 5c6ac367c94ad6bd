/*
 * Converts a BattleUltimateRadarCC to and from a ProtocolBuffer as a fixed sequence of six fields.
 * init fetches nested codecs for the three texture markers and for the list of Long ids. The two
 * marker distances skip codecs and are read and written as raw floats on the underlying buffer.
 * decode and encode visit the fields in the same order, so that order alone defines the byte
 * layout, and init must run before either is called.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet.radar

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet.radar.BattleUltimateRadarCC

public class CodecBattleUltimateRadarCC : ICodec {
  private lateinit var codec_blueTankMarker: ICodec

  private lateinit var codec_discoveredTanksIds: ICodec

  private lateinit var codec_neutralTankMarker: ICodec

  private lateinit var codec_redTankMarker: ICodec

  /**
   * Assigns each lateinit codec field; calling decode or encode before init throws
   * UninitializedPropertyAccessException. The three marker fields request the same TextureResource
   * type info.
   */
  public override fun init(protocol: IProtocol) {
    codec_blueTankMarker =
        protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    codec_discoveredTanksIds =
        protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
    codec_neutralTankMarker =
        protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    codec_redTankMarker =
        protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc: BattleUltimateRadarCC = BattleUltimateRadarCC()
    cc.blueTankMarker = codec_blueTankMarker.decode(protocolBuffer) as TextureResource
    cc.discoveredTanksIds = codec_discoveredTanksIds.decode(protocolBuffer) as List<Long>
    // The distances are four raw bytes each, placed between the id list and the neutral marker, so
    // moving these lines here or in encode shifts every later field.
    cc.farMarkerDistance = protocolBuffer.buffer.readFloat()
    cc.nearMarkerDistance = protocolBuffer.buffer.readFloat()
    cc.neutralTankMarker = codec_neutralTankMarker.decode(protocolBuffer) as TextureResource
    cc.redTankMarker = codec_redTankMarker.decode(protocolBuffer) as TextureResource
    return cc
  }

  public override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
    // A null argument is rejected before the cast, so the caller gets this message instead of a
    // bare NullPointerException.
    if (`object` == null) {
        throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val cc = `object` as BattleUltimateRadarCC
    codec_blueTankMarker.encode(protocolBuffer, cc.blueTankMarker)
    codec_discoveredTanksIds.encode(protocolBuffer, cc.discoveredTanksIds)
    protocolBuffer.buffer.writeFloat(cc.farMarkerDistance)
    protocolBuffer.buffer.writeFloat(cc.nearMarkerDistance)
    codec_neutralTankMarker.encode(protocolBuffer, cc.neutralTankMarker)
    codec_redTankMarker.encode(protocolBuffer, cc.redTankMarker)
  }
}
