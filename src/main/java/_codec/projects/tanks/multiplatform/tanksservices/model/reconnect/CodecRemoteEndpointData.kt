/*
 * Converts RemoteEndpointData to and from a ProtocolBuffer as a host string followed by a list of
 * ints for the ports. Each part is handled by a codec that init fetches from the protocol. decode
 * and encode visit the fields in the same order so the stream stays readable, and init must be
 * called first.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.reconnect

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.tanksservices.model.reconnect.RemoteEndpointData

class CodecRemoteEndpointData : ICodec {

    private lateinit var codec_host: ICodec
    private lateinit var codec_ports: ICodec

    override fun init(protocol:IProtocol) {
        codec_host = protocol.getCodec(TypeCodecInfo(String::class, false))
        // The false flags on the list and its elements pair with the non-null List<Int> cast in
        // decode.
        codec_ports = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Int::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val data = RemoteEndpointData()

        data.host = codec_host.decode(protocolBuffer) as String
        data.ports = codec_ports.decode(protocolBuffer) as List<Int>

        return data
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as RemoteEndpointData

        codec_host.encode(protocolBuffer, data.host)
        codec_ports.encode(protocolBuffer, data.ports)
    }
}
