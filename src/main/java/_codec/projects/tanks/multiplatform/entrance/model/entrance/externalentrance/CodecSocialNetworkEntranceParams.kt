/*
 * Serialises SocialNetworkEntranceParams as three fields in a fixed order: authorizationUrl,
 * enabled, snId. The buffer carries no field names, so decode and encode must visit the fields in
 * that same order. init fetches nullable codecs for the first two fields and a non-nullable String
 * codec for snId.
 */
package _codec.projects.tanks.multiplatform.entrance.model.entrance.externalentrance

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.entrance.model.entrance.externalentrance.SocialNetworkEntranceParams

class CodecSocialNetworkEntranceParams: ICodec {

    private lateinit var codec_authorizationUrl: ICodec
    private lateinit var codec_enabled: ICodec
    private lateinit var codec_snId: ICodec

    override fun init(protocol: IProtocol) {
        // The true flag lets authorizationUrl and enabled be null. snId is requested with false,
        // so it is expected to be present.
        codec_authorizationUrl = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_enabled = protocol.getCodec(TypeCodecInfo(Boolean::class, true))
        codec_snId = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val res = SocialNetworkEntranceParams()
        // The read order must mirror encode; swapping any two reads would hand bytes to the wrong
        // codec.
        res.authorizationUrl = codec_authorizationUrl.decode(protocolBuffer) as String?
        res.enabled = codec_enabled.decode(protocolBuffer) as Boolean?
        res.snId = codec_snId.decode(protocolBuffer) as String
        return res
    }

    /**
     * Null objects throw, but null field values for authorizationUrl and enabled are still allowed
     * inside a non-null object.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) { throw Exception("Object is null. Use @ProtocolOptional annotation."); }
        obj as SocialNetworkEntranceParams
        codec_authorizationUrl.encode(protocolBuffer, obj.authorizationUrl)
        codec_enabled.encode(protocolBuffer, obj.enabled)
        // snId is written last, matching the point at which decode reads it.
        codec_snId.encode(protocolBuffer, obj.snId)
    }
}
