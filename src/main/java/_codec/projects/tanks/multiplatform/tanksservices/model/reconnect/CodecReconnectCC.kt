/*
 * Converts ReconnectCC to and from a ProtocolBuffer. The URL template goes through a String codec
 * looked up in init, and the server number follows as a raw int. init must run before decode or
 * encode, because the lateinit codec is unset until then.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.reconnect

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.tanksservices.model.reconnect.ReconnectCC

class CodecReconnectCC : ICodec {

    private lateinit var codec_configUrlTemplate: ICodec

    override fun init(protocol:IProtocol) {
        codec_configUrlTemplate = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = ReconnectCC()

        cc.configUrlTemplate = codec_configUrlTemplate.decode(protocolBuffer) as String
        // Read after the string so the order matches encode; swapping the two steps would misread
        // the stream.
        cc.serverNumber = protocolBuffer.buffer.readInt()

        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as ReconnectCC

        codec_configUrlTemplate.encode(protocolBuffer, cc.configUrlTemplate)
        protocolBuffer.buffer.writeInt(cc.serverNumber)
    }
}
