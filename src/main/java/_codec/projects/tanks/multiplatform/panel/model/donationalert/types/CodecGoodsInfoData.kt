/*
 * Serializes a GoodsInfoData as color and count ints, then a name string and a preview image
 * resource. The ints go straight to the buffer, while name and preview go through codecs obtained
 * in init, which must run first.
 */
package _codec.projects.tanks.multiplatform.panel.model.donationalert.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData

class CodecGoodsInfoData() : ICodec {
    lateinit private var codec_name: ICodec
    lateinit private var codec_preview: ICodec

    override fun init(protocol: IProtocol) {
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
        // Unlike name, preview's codec is requested with the flag set to true. decode casts its
        // result to a nullable ImageResource, so preview may come back as null.
        codec_preview = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val data = GoodsInfoData()
        data.color = protocolBuffer.buffer.readInt()
        data.count = protocolBuffer.buffer.readInt()
        data.name = codec_name.decode(protocolBuffer) as String
        data.preview = codec_preview.decode(protocolBuffer) as ImageResource?
        return data
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as GoodsInfoData
        protocolBuffer.buffer.writeInt(data.color)
        protocolBuffer.buffer.writeInt(data.count)
        codec_name.encode(protocolBuffer, data.name)
        codec_preview.encode(protocolBuffer, data.preview)
    }

}
