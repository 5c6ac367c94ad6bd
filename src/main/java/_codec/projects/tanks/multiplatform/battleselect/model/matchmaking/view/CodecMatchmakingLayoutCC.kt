/*
 * Serializes the MatchmakingLayoutCC state: the disabled modes, the holiday banner fields, the
 * per-mode rank list, the pro-battle minimum rank and an optional WarInfo. init resolves one
 * sub-codec for each field that is not a raw int. decode and encode then walk the same fixed field
 * order, with minRankForProBattle written inline as a raw int between the rank list and the war
 * info. Changing the order on only one side shifts every later field on the wire.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.view

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource

import projects.tanks.multiplatform.battleselect.model.matchmaking.modes.MatchmakingModeRank
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import projects.tanks.multiplatform.battleselect.model.matchmaking.view.MatchmakingLayoutCC
import projects.tanks.multiplatform.battleselect.model.matchmaking.view.WarInfo

class CodecMatchmakingLayoutCC : ICodec {

    private lateinit var codec_disabledModes: ICodec
    private lateinit var codec_holidayDescription: ICodec
    private lateinit var codec_holidayEnabled: ICodec
    private lateinit var codec_holidayIcon: ICodec
    private lateinit var codec_holidayTitle: ICodec
    private lateinit var codec_matchmakingModeRanks: ICodec
    private lateinit var codec_warInfo: ICodec

    /**
     * Must run before decode or encode, because every sub-codec field is lateinit. The second
     * argument is true exactly for the fields that decode casts to nullable types:
     * holidayDescription, holidayIcon, holidayTitle and warInfo.
     */
    override fun init(protocol: IProtocol) {
        // Lists are built from element codec info, so each element goes through the enum codec or
        // the MatchmakingModeRank codec.
        codec_disabledModes = protocol.getCodec(ListCodecInfo(EnumCodecInfo(MatchmakingMode::class, false), false))
        codec_holidayDescription = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_holidayEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_holidayIcon = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
        codec_holidayTitle = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_matchmakingModeRanks = protocol.getCodec(ListCodecInfo(TypeCodecInfo(MatchmakingModeRank::class, false), false))
        codec_warInfo = protocol.getCodec(TypeCodecInfo(WarInfo::class, true))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = MatchmakingLayoutCC()
        result.disabledModes = codec_disabledModes.decode(protocolBuffer) as List<MatchmakingMode>
        result.holidayDescription = codec_holidayDescription.decode(protocolBuffer) as String?
        result.holidayEnabled = codec_holidayEnabled.decode(protocolBuffer) as Boolean
        result.holidayIcon = codec_holidayIcon.decode(protocolBuffer) as ImageResource?
        result.holidayTitle = codec_holidayTitle.decode(protocolBuffer) as String?
        result.matchmakingModeRanks = codec_matchmakingModeRanks.decode(protocolBuffer) as List<MatchmakingModeRank>
        // Read directly from the buffer with no sub-codec, at the position between the rank list
        // and the war info.
        result.minRankForProBattle = protocolBuffer.buffer.readInt()
        result.warInfo = codec_warInfo.decode(protocolBuffer) as WarInfo?
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `value`: Any?) {
        // Only the top-level object must be non-null. The optional fields inside it are passed to
        // their codecs as they are.
        if (`value` == null) { throw Exception("Object is null. Use @ProtocolOptional annotation.") }
        val modelBattleCredits = `value` as MatchmakingLayoutCC

        codec_disabledModes.encode(protocolBuffer, modelBattleCredits.disabledModes)
        codec_holidayDescription.encode(protocolBuffer, modelBattleCredits.holidayDescription)
        codec_holidayEnabled.encode(protocolBuffer, modelBattleCredits.holidayEnabled)
        codec_holidayIcon.encode(protocolBuffer, modelBattleCredits.holidayIcon)
        codec_holidayTitle.encode(protocolBuffer, modelBattleCredits.holidayTitle)
        codec_matchmakingModeRanks.encode(protocolBuffer, modelBattleCredits.matchmakingModeRanks)
        protocolBuffer.buffer.writeInt(modelBattleCredits.minRankForProBattle)
        codec_warInfo.encode(protocolBuffer, modelBattleCredits.warInfo)
    }
}
