/*
 * Serializes an ItemModelCC as three ints written directly to the underlying buffer, maxRank,
 * minRank and position in that order, then an ImageResource preview through a codec fetched in
 * init. Encode mirrors decode field by field, so reordering either side alone shifts every later
 * read.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.item

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource

import projects.tanks.multiplatform.garage.models.item.item.ItemModelCC

class CodecItemModelCC() : ICodec {
    private lateinit var codec_preview: ICodec

    override fun init(protocol: IProtocol) {
        codec_preview = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val cc = ItemModelCC()
        cc.maxRank = protocolBuffer.buffer.readInt()
        cc.minRank = protocolBuffer.buffer.readInt()
        cc.position = protocolBuffer.buffer.readInt()
        val o = codec_preview.decode(protocolBuffer)
        // A null preview from the resource codec makes this cast throw, so decode never returns an
        // item without one.
        cc.preview = o as ImageResource
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj === null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc = obj as ItemModelCC
        protocolBuffer.buffer.writeInt(cc.maxRank)
        protocolBuffer.buffer.writeInt(cc.minRank)
        protocolBuffer.buffer.writeInt(cc.position)
        codec_preview.encode(protocolBuffer, cc.preview)
    }
}
