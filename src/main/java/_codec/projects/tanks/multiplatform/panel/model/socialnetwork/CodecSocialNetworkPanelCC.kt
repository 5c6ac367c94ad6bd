/*
 * Serializes SocialNetworkPanelCC as a boolean followed by a list of SocialNetworkPanelParams.
 * Each field uses its own codec, looked up once in init, which must run before decode or encode.
 * Both methods visit the fields in the same order, passwordCreated then socialNetworkParams, and
 * that order is the wire layout. Changing it on only one side would make the reader take list
 * bytes as the boolean. Each list element is handled by whichever codec the protocol returns for
 * SocialNetworkPanelParams.
 */
package _codec.projects.tanks.multiplatform.panel.model.socialnetwork

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.socialnetwork.SocialNetworkPanelCC
import projects.tanks.multiplatform.panel.model.socialnetwork.SocialNetworkPanelParams

@Suppress("UNUSED_VARIABLE", "UNUSED")
class CodecSocialNetworkPanelCC : ICodec {
    private lateinit var codec_passwordCreated: ICodec
    
    private lateinit var codec_socialNetworkParams: ICodec
    
    
    override fun init(protocol: IProtocol) {
        codec_passwordCreated = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        // Both flags are false, so neither the list nor its elements are requested as optional.
        codec_socialNetworkParams = protocol.getCodec(ListCodecInfo(TypeCodecInfo(SocialNetworkPanelParams::class, false), false))
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val structure = SocialNetworkPanelCC()
        
        // The casts assume the decoders return exactly these types; a null or a different type
        // would throw here.
        structure.passwordCreated = codec_passwordCreated.decode(protocolBuffer) as Boolean
        structure.socialNetworkParams = codec_socialNetworkParams.decode(protocolBuffer) as List<SocialNetworkPanelParams>
        return structure
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, optionalMap: Any?) {
        if (optionalMap == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val structure = optionalMap as SocialNetworkPanelCC
        codec_passwordCreated.encode(protocolBuffer, structure.passwordCreated)
        codec_socialNetworkParams.encode(protocolBuffer, structure.socialNetworkParams)
    }
}
