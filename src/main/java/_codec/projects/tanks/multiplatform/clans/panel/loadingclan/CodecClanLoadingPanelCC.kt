/*
 * Converts a ClanLoadingPanelCC to and from a protocol buffer. The button flag goes through a
 * Boolean codec obtained from the protocol, and the minimum rank follows as a raw int. Decode
 * reads the values in the same order that encode writes them, and init must run before either
 * method.
 */
package _codec.projects.tanks.multiplatform.clans.panel.loadingclan

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.panel.loadingclan.ClanLoadingPanelCC

class CodecClanLoadingPanelCC: ICodec {
    /**
     * This is assigned only in init, so calling decode or encode before init throws because the
     * lateinit property is unset.
     */
    private lateinit var codec_clanButtonVisible: ICodec

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = ClanLoadingPanelCC()
        cc.clanButtonVisible = codec_clanButtonVisible.decode(protocolBuffer) as Boolean
        cc.minRankForCreateClan = protocolBuffer.buffer.readInt()
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc = obj as ClanLoadingPanelCC
        codec_clanButtonVisible.encode(protocolBuffer, cc.clanButtonVisible)
        protocolBuffer.buffer.writeInt(cc.minRankForCreateClan)
    }

    override fun init(protocol: IProtocol) {
        this.codec_clanButtonVisible = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }
}
