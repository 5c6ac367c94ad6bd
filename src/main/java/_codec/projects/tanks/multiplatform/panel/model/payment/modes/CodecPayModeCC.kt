/*
 * Serializes PayModeCC as four codec-handled fields followed by a raw int for order. init fills
 * the four codecs. Decode and encode then handle customManualDescription, description, image, name
 * and order in that sequence, and the two methods must keep the same sequence.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource

import projects.tanks.multiplatform.panel.model.payment.modes.PayModeCC

class CodecPayModeCC : ICodec {
    private lateinit var codec_customManualDescription: ICodec
    private lateinit var codec_description: ICodec
    private lateinit var codec_image: ICodec
    private lateinit var codec_name: ICodec

    override fun init(protocol: IProtocol) {
        // customManualDescription and image are requested with the flag set to true, which matches
        // the nullable casts in decode. The two other strings use false and are cast to non-null
        // String.
        codec_customManualDescription = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_description = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_image = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = PayModeCC()
        result.customManualDescription = codec_customManualDescription.decode(protocolBuffer) as String?
        result.description = codec_description.decode(protocolBuffer) as String
        result.image = codec_image.decode(protocolBuffer) as ImageResource?
        result.name = codec_name.decode(protocolBuffer) as String
        // order skips codec lookup and is read straight from the underlying buffer after name.
        // encode writes it last with writeInt, so moving either call out of step misaligns the
        // stream.
        result.order = protocolBuffer.buffer.readInt()
        return result
    }

	override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        `object` as PayModeCC
        codec_customManualDescription.encode(protocolBuffer, `object`.customManualDescription)
        codec_description.encode(protocolBuffer, `object`.description)
        codec_image.encode(protocolBuffer, `object`.image)
        codec_name.encode(protocolBuffer, `object`.name)
        protocolBuffer.buffer.writeInt(`object`.order)
    }
}
