/*
 * Converts a PresentsSettingsCC to and from a protocol buffer as a single boolean, using a Boolean
 * codec that init fetches from the protocol and that must exist before decode or encode runs.
 */
package _codec.projects.tanks.multiplatform.panel.model.presents

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.presents.PresentsSettingsCC

class CodecPresentsSettingsCC : ICodec {
    private lateinit var codec_receivePresentsEnabled: ICodec

    override fun init(protocol: IProtocol) {
        codec_receivePresentsEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val cc = PresentsSettingsCC()
        cc.receivePresentsEnabled = codec_receivePresentsEnabled.decode(protocolBuffer) as Boolean
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null is rejected with an exception, and an object of any other class fails at the cast.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as PresentsSettingsCC
        codec_receivePresentsEnabled.encode(protocolBuffer, cc.receivePresentsEnabled)
    }
}
