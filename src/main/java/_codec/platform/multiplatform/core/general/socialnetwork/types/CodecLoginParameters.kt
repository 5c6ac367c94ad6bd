/*
 * Reads and writes LoginParameters as one string-to-string map. All buffer work goes to a map
 * codec that init obtains from the protocol. init must run before decode or encode, or the
 * lateinit field throws when it is first accessed.
 */
package _codec.platform.multiplatform.core.general.socialnetwork.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.MapCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import platform.multiplatform.core.general.socialnetwork.types.LoginParameters

class CodecLoginParameters : ICodec {
    private lateinit var codec_parameters: ICodec

    override fun init(protocol: IProtocol) {
        codec_parameters = protocol.getCodec(MapCodecInfo(TypeCodecInfo(String::class, false), TypeCodecInfo(String::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val result = LoginParameters()
        result.parameters = codec_parameters.decode(protocolBuffer) as Map<String, String>
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        // A null value is rejected here rather than written, so an absent value needs the optional
        // annotation named in the message.
        value ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val `object` = value as LoginParameters
        codec_parameters.encode(protocolBuffer, `object`.parameters)
    }
}
