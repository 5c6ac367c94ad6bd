/*
 * Converts BillboardCC to and from a ProtocolBuffer by handing its single texture field to a codec
 * that it fetches from the protocol. init must run before decode or encode, because the lateinit
 * codec field is set only there and reading it earlier throws.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard.BillboardCC

class CodecBillboardCC : ICodec {
    private lateinit var codec_defaultBillboardImage: ICodec

    override fun init(protocol: IProtocol) {
        codec_defaultBillboardImage = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = BillboardCC()
        cc.defaultBillboardImage = codec_defaultBillboardImage.decode(protocolBuffer) as TextureResource
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected with an exception instead of being encoded as absent. The
        // message points to marking the field optional instead.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as BillboardCC
        codec_defaultBillboardImage.encode(protocolBuffer, cc.defaultBillboardImage)
    }
}
