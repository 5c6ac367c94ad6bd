/*
 * Converts MobileLoot objects to and from a ProtocolBuffer. init must run first, since it fetches
 * the codecs for the image and name fields from the protocol. decode and encode then use the same
 * field order: a raw int count, then the image, then the name. Keeping that order the same in both
 * methods is what lets decode read back what encode wrote.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.mobilelootbox.lootbox

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.garage.models.item.mobilelootbox.lootbox.MobileLoot

class CodecMobileLoot : ICodec {
    private lateinit var codec_image:ICodec
    private lateinit var codec_name:ICodec

    override fun init(protocol: IProtocol) {
        codec_image = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    public override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val mobileLoot = MobileLoot()
        // The count is read straight from the underlying buffer as an int with no codec, so its
        // position at the front of the layout must match encode.
        mobileLoot.count = protocolBuffer.buffer.readInt()
        mobileLoot.image = codec_image.decode(protocolBuffer) as ImageResource
        mobileLoot.name = codec_name.decode(protocolBuffer) as String
        return mobileLoot
    }

    public override fun encode(protocolBuffer: ProtocolBuffer, protocolObject: Any?) {
        if (protocolObject == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        // A non-null object of another type fails this cast with a ClassCastException before
        // anything is written.
        val mobileLoot = protocolObject as MobileLoot
        protocolBuffer.buffer.writeInt(mobileLoot.count)
        codec_image.encode(protocolBuffer, mobileLoot.image)
        codec_name.encode(protocolBuffer, mobileLoot.name)
    }
}
