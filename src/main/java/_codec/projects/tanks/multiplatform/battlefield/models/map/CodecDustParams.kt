/*
 * Reads and writes DustParams as four floats, then a nested texture resource, then one more float.
 * Only the dustParticle field is handed to a codec, which init obtains from the protocol.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.map

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import projects.tanks.multiplatform.battlefield.models.map.DustParams

public class CodecDustParams : ICodec {

    /**
     * init must set this before decode or encode is called; otherwise the lateinit access throws.
     */
    private lateinit var codec_dustParticle: ICodec

    override fun init(protocol: IProtocol) {
        codec_dustParticle = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val params = DustParams()
        // The order is alphabetical by property name and must equal the write order in encode:
        // alpha, density, dustFarDistance, dustNearDistance, dustParticle, dustSize.
        params.alpha = protocolBuffer.buffer.readFloat()
        params.density = protocolBuffer.buffer.readFloat()
        params.dustFarDistance = protocolBuffer.buffer.readFloat()
        params.dustNearDistance = protocolBuffer.buffer.readFloat()
        params.dustParticle = codec_dustParticle.decode(protocolBuffer) as MultiframeTextureResource
        params.dustSize = protocolBuffer.buffer.readFloat()
        return params
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Throws on null instead of writing anything.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val params = obj as DustParams
        protocolBuffer.buffer.writeFloat(params.alpha)
        protocolBuffer.buffer.writeFloat(params.density)
        protocolBuffer.buffer.writeFloat(params.dustFarDistance)
        protocolBuffer.buffer.writeFloat(params.dustNearDistance)
        codec_dustParticle.encode(protocolBuffer, params.dustParticle)
        protocolBuffer.buffer.writeFloat(params.dustSize)
    }
}
