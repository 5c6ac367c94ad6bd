/*
 * Converts BattleMapCC to and from a ProtocolBuffer. Structured fields go through nested codecs,
 * while scalar fields are read or written directly on the raw buffer. init must run first because
 * it fills the lateinit codec fields from the protocol, and any decode or encode before that
 * throws. decode and encode walk the same ten fields in the same alphabetical order, and that
 * order alone defines the byte layout.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.map

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MapResource
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.map.BattleMapCC
import projects.tanks.multiplatform.battlefield.models.map.DustParams
import projects.tanks.multiplatform.battlefield.models.map.DynamicShadowParams
import projects.tanks.multiplatform.battlefield.models.map.FogParams
import projects.tanks.multiplatform.battlefield.models.map.SkyboxSides

public class CodecBattleMapCC : ICodec {

    /**
     * There is one codec per structured field of BattleMapCC. init looks each one up by the
     * field's type, and both decode and encode use it.
     */
    private lateinit var codec_dustParams: ICodec
    private lateinit var codec_dynamicShadowParams: ICodec
    private lateinit var codec_environmentSound: ICodec
    private lateinit var codec_fogParams: ICodec
    private lateinit var codec_mapResource: ICodec
    private lateinit var codec_skyBoxRevolutionAxis: ICodec
    private lateinit var codec_skyboxSides: ICodec

    override fun init(protocol: IProtocol) {
        codec_dustParams = protocol.getCodec(TypeCodecInfo(DustParams::class, false))
        codec_dynamicShadowParams = protocol.getCodec(TypeCodecInfo(DynamicShadowParams::class, false))
        codec_environmentSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_fogParams = protocol.getCodec(TypeCodecInfo(FogParams::class, false))
        codec_mapResource = protocol.getCodec(TypeCodecInfo(MapResource::class, false))
        codec_skyBoxRevolutionAxis = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        codec_skyboxSides = protocol.getCodec(TypeCodecInfo(SkyboxSides::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        // Each read consumes bytes from the shared buffer position, so this sequence must match
        // encode step for step; swapping two lines shifts every later field. A cast throws if a
        // nested codec returns null or another type.
        val cc = BattleMapCC()
        cc.dustParams = codec_dustParams.decode(protocolBuffer) as DustParams
        cc.dynamicShadowParams = codec_dynamicShadowParams.decode(protocolBuffer) as DynamicShadowParams
        cc.environmentSound = codec_environmentSound.decode(protocolBuffer) as SoundResource
        cc.fogParams = codec_fogParams.decode(protocolBuffer) as FogParams
        cc.gravity = protocolBuffer.buffer.readFloat()
        cc.mapResource = codec_mapResource.decode(protocolBuffer) as MapResource
        cc.skyBoxRevolutionAxis = codec_skyBoxRevolutionAxis.decode(protocolBuffer) as Vector3
        cc.skyBoxRevolutionSpeed = protocolBuffer.buffer.readFloat()
        cc.skyboxSides = codec_skyboxSides.decode(protocolBuffer) as SkyboxSides
        cc.ssaoColor = protocolBuffer.buffer.readInt()
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null is rejected instead of encoded, because no presence marker is written for this
        // object; the throw happens before anything is written.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as BattleMapCC
        codec_dustParams.encode(protocolBuffer, cc.dustParams)
        codec_dynamicShadowParams.encode(protocolBuffer, cc.dynamicShadowParams)
        codec_environmentSound.encode(protocolBuffer, cc.environmentSound)
        codec_fogParams.encode(protocolBuffer, cc.fogParams)
        // gravity, skyBoxRevolutionSpeed and ssaoColor are written straight to the raw buffer
        // without a codec. They sit between nested-codec output at exactly the positions where
        // decode reads them.
        protocolBuffer.buffer.writeFloat(cc.gravity)
        codec_mapResource.encode(protocolBuffer, cc.mapResource)
        codec_skyBoxRevolutionAxis.encode(protocolBuffer, cc.skyBoxRevolutionAxis)
        protocolBuffer.buffer.writeFloat(cc.skyBoxRevolutionSpeed)
        codec_skyboxSides.encode(protocolBuffer, cc.skyboxSides)
        protocolBuffer.buffer.writeInt(cc.ssaoColor)
    }
}
