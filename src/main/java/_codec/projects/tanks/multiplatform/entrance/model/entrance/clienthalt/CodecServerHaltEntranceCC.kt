/*
 * Reads and writes a ServerHaltEntranceCC as one non-optional Boolean field, serverHalt. The
 * Boolean codec for that field is fetched in init, so init must run before decode or encode.
 */
package _codec.projects.tanks.multiplatform.entrance.model.entrance.clienthalt

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.entrance.model.entrance.clienthalt.ServerHaltEntranceCC

class CodecServerHaltEntranceCC: ICodec {

    private lateinit var codec_serverHalt: ICodec

    override fun init(protocol: IProtocol) {
        // The false flag asks for a non-nullable Boolean codec. If decode or encode runs before
        // init, the unset lateinit field throws.
        codec_serverHalt = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val res = ServerHaltEntranceCC()
        // The cast assumes the Boolean codec yields a Boolean, which holds because it was
        // requested as non-nullable.
        res.serverHalt = codec_serverHalt.decode(protocolBuffer) as Boolean
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object throws here, before anything is written to the buffer.
        if (obj == null) { throw Exception("Object is null. Use @ProtocolOptional annotation."); }
        obj as ServerHaltEntranceCC
        codec_serverHalt.encode(protocolBuffer, obj.serverHalt)
    }
}
