/*
 * Reads and writes an EntranceModelCC whose only field on the wire is the non-nullable Boolean
 * antiAddictionEnabled. That field goes through a Boolean codec fetched once in init and reused by
 * every later decode and encode call.
 */
package _codec.projects.tanks.multiplatform.entrance.model.entrance.entrance

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.entrance.model.entrance.entrance.EntranceModelCC

class CodecEntranceModelCC: ICodec {

    private lateinit var codec_antiAddictionEnabled: ICodec

    override fun init(protocol: IProtocol) {
        // The false flag means a null value is not expected for this field.
        codec_antiAddictionEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val res = EntranceModelCC()
        // A fresh EntranceModelCC is built on each decode, and its single field is filled from the
        // next Boolean in the buffer.
        res.antiAddictionEnabled = codec_antiAddictionEnabled.decode(protocolBuffer) as Boolean
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null is rejected rather than written as an absent value, so callers must pass a real
        // object.
        if (obj == null) { throw Exception("Object is null. Use @ProtocolOptional annotation."); }
        obj as EntranceModelCC
        codec_antiAddictionEnabled.encode(protocolBuffer, obj.antiAddictionEnabled)
    }
}
