/*
 * Serializes RegistrationModelCC as four fields in a fixed order: the background image resource,
 * the required-email flag, then the maximum and minimum password lengths. The first two go through
 * codecs fetched in init, which must run first. The two lengths are raw integers. decode and
 * encode must keep the same order, or every field after a mismatch is read from the wrong bytes.
 */
package _codec.projects.tanks.multiplatform.entrance.model.entrance.registration

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.entrance.model.entrance.registration.RegistrationModelCC

class CodecRegistrationModelCC: ICodec {
    private lateinit var codec_bgResource: ICodec
    private lateinit var codec_enableRequiredEmail: ICodec
    
    public override fun init(protocol: IProtocol) {
        codec_bgResource = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
        codec_enableRequiredEmail = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }
    
    public override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val res = RegistrationModelCC()
        res.bgResource  = codec_bgResource.decode(protocolBuffer) as ImageResource
        res.enableRequiredEmail  = codec_enableRequiredEmail.decode(protocolBuffer) as Boolean
        // Max is read before min. Swapping these lines without changing encode would turn a
        // written max of 20 and min of 6 into max 6 and min 20.
        res.maxPasswordLength  = protocolBuffer.buffer.readInt()
        res.minPasswordLength  = protocolBuffer.buffer.readInt()
        return res
    }
    
    public override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val structure = value as RegistrationModelCC
        codec_bgResource.encode(protocolBuffer, structure.bgResource)
        codec_enableRequiredEmail.encode(protocolBuffer, structure.enableRequiredEmail)
        // Written directly with writeInt, without a codec, in the same max-then-min order that
        // decode reads.
        protocolBuffer.buffer.writeInt(structure.maxPasswordLength)
        protocolBuffer.buffer.writeInt(structure.minPasswordLength)
    }
}
