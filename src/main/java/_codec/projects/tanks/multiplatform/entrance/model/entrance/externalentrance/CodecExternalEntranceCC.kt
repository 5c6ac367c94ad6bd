/*
 * Reads and writes an ExternalEntranceCC, whose single wire field is a list of
 * SocialNetworkEntranceParams. The list codec is built in init from a non-nullable element type,
 * so the bytes for each element come from whatever codec the protocol has for
 * SocialNetworkEntranceParams.
 */
package _codec.projects.tanks.multiplatform.entrance.model.entrance.externalentrance

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.entrance.model.entrance.externalentrance.ExternalEntranceCC
import projects.tanks.multiplatform.entrance.model.entrance.externalentrance.SocialNetworkEntranceParams

class CodecExternalEntranceCC: ICodec {

    private lateinit var codec_socialNetworkParams: ICodec

    override fun init(protocol: IProtocol) {
        // The inner false marks elements as non-nullable, and the outer false marks the list
        // itself as non-nullable.
        codec_socialNetworkParams = protocol.getCodec(ListCodecInfo(TypeCodecInfo(SocialNetworkEntranceParams::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val res = ExternalEntranceCC()
        // The cast to List<SocialNetworkEntranceParams> does not check element types at runtime. A
        // wrongly typed element would only fail later, when it is read.
        res.socialNetworkParams = codec_socialNetworkParams.decode(protocolBuffer) as List<SocialNetworkEntranceParams>
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) { throw Exception("Object is null. Use @ProtocolOptional annotation."); }
        obj as ExternalEntranceCC
        // The whole list is handed to the list codec, which writes all of its elements.
        codec_socialNetworkParams.encode(protocolBuffer, obj.socialNetworkParams)
    }
}
