/*
 * Serializes a MatchmakingModeRank as its mode, written by the shared enum codec, followed by its
 * rank as a plain int. init must run before decode or encode, since both use the lateinit mode
 * codec. The two fields are read back in the same order they are written.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.modes

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo

import projects.tanks.multiplatform.battleselect.model.matchmaking.modes.MatchmakingModeRank
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode

class CodecMatchmakingModeRank : ICodec {

    /**
     * Resolved from the protocol in init and reused for both decoding and encoding.
     */
    private lateinit var codec_matchmakingMode: ICodec

    override fun init(protocol: IProtocol) {
        codec_matchmakingMode = protocol.getCodec(EnumCodecInfo(MatchmakingMode::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = MatchmakingModeRank()
        result.matchmakingMode = codec_matchmakingMode.decode(protocolBuffer) as MatchmakingMode
        result.rank = protocolBuffer.buffer.readInt()
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null) { throw Exception("Object is null. Use @ProtocolOptional annotation.") }
        val modelBattleCredits = value as MatchmakingModeRank

        codec_matchmakingMode.encode(protocolBuffer, modelBattleCredits.matchmakingMode)
        protocolBuffer.buffer.writeInt(modelBattleCredits.rank)
    }
}
