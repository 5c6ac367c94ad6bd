/*
 * Serializes one SocialNetworkPanelParams as four fields in a fixed order: authorizationUrl,
 * enabled, linkExists, snId. The first two are requested from the protocol as optional, so their
 * decoded values are cast to nullable types. The last two are required and cast to non-null types.
 * Decode and encode must keep the same order, because fields are matched by position in the
 * stream.
 */
package _codec.projects.tanks.multiplatform.panel.model.socialnetwork

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.socialnetwork.SocialNetworkPanelParams

@Suppress("UNUSED_VARIABLE", "UNUSED")
class CodecSocialNetworkPanelParams : ICodec {
    private lateinit var codec_authorizationUrl: ICodec
    
    private lateinit var codec_enabled: ICodec
    
    private lateinit var codec_linkExists: ICodec
    
    private lateinit var codec_snId: ICodec
    
    
    override fun init(protocol: IProtocol) {
        // The true flag marks authorizationUrl and enabled as optional, which lets a null value
        // pass through encode and come back as null from decode.
        codec_authorizationUrl = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_enabled = protocol.getCodec(TypeCodecInfo(Boolean::class, true))
        codec_linkExists = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_snId = protocol.getCodec(TypeCodecInfo(String::class, false))
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val structure = SocialNetworkPanelParams()
        
        // The nullable casts here match the optional codecs chosen in init.
        structure.authorizationUrl = codec_authorizationUrl.decode(protocolBuffer) as String?
        structure.enabled = codec_enabled.decode(protocolBuffer) as Boolean?
        structure.linkExists = codec_linkExists.decode(protocolBuffer) as Boolean
        // The non-null casts on linkExists and snId throw if their decoders ever yield null.
        structure.snId = codec_snId.decode(protocolBuffer) as String
        return structure
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, optionalMap: Any?) {
        // A null object is refused even though two of its fields may be null.
        if (optionalMap == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val structure = optionalMap as SocialNetworkPanelParams
        codec_authorizationUrl.encode(protocolBuffer, structure.authorizationUrl)
        codec_enabled.encode(protocolBuffer, structure.enabled)
        codec_linkExists.encode(protocolBuffer, structure.linkExists)
        codec_snId.encode(protocolBuffer, structure.snId)
    }
}
