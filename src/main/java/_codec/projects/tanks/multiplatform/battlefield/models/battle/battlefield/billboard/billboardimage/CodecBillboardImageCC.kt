/*
 * Reads and writes BillboardImageCC as one TextureResource, using the texture codec that init
 * obtains from the protocol. Because that field is lateinit, init has to be called once before any
 * decode or encode.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard.billboardimage

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard.billboardimage.BillboardImageCC

class CodecBillboardImageCC : ICodec {
    private lateinit var codec_image: ICodec

    override fun init(protocol: IProtocol) {
        codec_image = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = BillboardImageCC()
        // The cast assumes the texture codec returns a TextureResource, and any other result
        // throws ClassCastException.
        cc.image = codec_image.decode(protocolBuffer) as TextureResource
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as BillboardImageCC
        codec_image.encode(protocolBuffer, cc.image)
    }
}
