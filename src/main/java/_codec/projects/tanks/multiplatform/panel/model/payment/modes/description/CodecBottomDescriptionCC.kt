/*
 * Converts a BottomDescriptionCC to and from a ProtocolBuffer by handing each field to a codec
 * fetched from the protocol. init must run first, because it fills the lateinit codec fields that
 * decode and encode use; calling either one earlier throws UninitializedPropertyAccessException.
 * Both methods handle the description first and the image list second, and that shared order is
 * the wire layout.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes.description

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.payment.modes.description.BottomDescriptionCC

public class CodecBottomDescriptionCC : ICodec {
    private lateinit var codec_description: ICodec
    private lateinit var codec_images: ICodec
    
    override fun init(protocol: IProtocol) {
        codec_description = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_images = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ImageResource::class, false), false))
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val cc = BottomDescriptionCC()
        // The nullable cast matches the true flag this codec was requested with in init, unlike
        // the images codec.
        cc.description = codec_description.decode(protocolBuffer) as String?
        cc.images = codec_images.decode(protocolBuffer) as List<ImageResource>
        return cc
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw java.lang.Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as BottomDescriptionCC
        codec_description.encode(protocolBuffer, cc.description)
        codec_images.encode(protocolBuffer, cc.images)
    }
}
