/*
 * Serializes a DonationAlertCC as two localized image resources followed by a message string, each
 * handled by a codec fetched from the protocol. init must run before decode or encode, because the
 * three lateinit codec fields are set only there and reading them earlier throws.
 */
package _codec.projects.tanks.multiplatform.panel.model.donationalert

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.LocalizedImageResource
import projects.tanks.multiplatform.panel.model.donationalert.DonationAlertCC

class CodecDonationAlertCC() : ICodec {
    lateinit private var codec_imageWithEmail: ICodec
    lateinit private var codec_imageWithoutEmail: ICodec
    lateinit private var codec_message: ICodec

    override fun init(protocol: IProtocol) {
        codec_imageWithEmail = protocol.getCodec(TypeCodecInfo(LocalizedImageResource::class, false))
        codec_imageWithoutEmail = protocol.getCodec(TypeCodecInfo(LocalizedImageResource::class, false))
        codec_message = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val cc = DonationAlertCC()
        // Reads in the same order encode writes: image with email, image without email, then
        // message. Both images use the same type, so swapping the order on either side would swap
        // the two images without any error.
        cc.imageWithEmail = codec_imageWithEmail.decode(protocolBuffer) as LocalizedImageResource
        cc.imageWithoutEmail = codec_imageWithoutEmail.decode(protocolBuffer) as LocalizedImageResource
        cc.message = codec_message.decode(protocolBuffer) as String
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as DonationAlertCC
        codec_imageWithEmail.encode(protocolBuffer, cc.imageWithEmail)
        codec_imageWithoutEmail.encode(protocolBuffer, cc.imageWithoutEmail)
        codec_message.encode(protocolBuffer, cc.message)
    }

}
