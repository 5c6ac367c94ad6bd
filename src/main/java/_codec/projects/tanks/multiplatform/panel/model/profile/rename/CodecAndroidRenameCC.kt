/*
 * Converts an AndroidRenameCC to and from a protocol buffer as a single boolean flag, using a
 * Boolean codec fetched in init, which must be called before either direction is used.
 */
package _codec.projects.tanks.multiplatform.panel.model.profile.rename

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.profile.rename.AndroidRenameCC

class CodecAndroidRenameCC : ICodec {
    private lateinit var codec_renameEnabled: ICodec

    override fun init(protocol: IProtocol) {
        codec_renameEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    /**
     * Each call builds a new AndroidRenameCC and fills its one field from the next boolean in the
     * buffer.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val cc = AndroidRenameCC()
        cc.renameEnabled = codec_renameEnabled.decode(protocolBuffer) as Boolean
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as AndroidRenameCC
        codec_renameEnabled.encode(protocolBuffer, cc.renameEnabled)
    }
}
