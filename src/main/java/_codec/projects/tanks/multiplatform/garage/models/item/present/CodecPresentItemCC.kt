/*
 * Serializes PresentItemCC, whose single image field is handled by the ImageResource codec that
 * init fetches from the protocol. decode builds a new PresentItemCC and fills in its image. encode
 * rejects null and writes the image through that same codec, so the byte layout is whatever that
 * codec produces.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.present

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.garage.models.item.present.PresentItemCC

class CodecPresentItemCC : ICodec {
    private lateinit var codec_image:ICodec

    override fun init(protocol: IProtocol) {
        codec_image = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
    }

    public override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val presentItemCC = PresentItemCC()
        presentItemCC.image = codec_image.decode(protocolBuffer) as ImageResource
        return presentItemCC
    }

    public override fun encode(protocolBuffer: ProtocolBuffer, protocolObject: Any?) {
        if (protocolObject == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        // A non-null object of another type fails this cast with a ClassCastException before any
        // bytes are written.
        val presentItemCC = protocolObject as PresentItemCC
        codec_image.encode(protocolBuffer, presentItemCC.image)
    }
}
