package server

import alternativa.protocol.ProtocolBuffer
import alternativa.resources.Resource
import projects.tanks.multiplatform.panel.model.videoads.VideoAdsModelCC

/**
 * Rewarded video on the lobby object (VideoAdsModel): on or off as the start data says. The client
 * reports each ad it shows (`clickShow`); no reward follows here, since the ads' stand-in has none
 * to show. At a round's end the battle result's video is offered (VideoAdsBattleResultModel,
 * `availableIncreasedRewards`) for the start data's share of the round's crystals.
 */
class PanelVideoAds(connection: GameConnection, private val startData: StartData, private val userId: Long) :
        PanelCalls(connection), PanelPart {

    override val models = listOf(VIDEO_ADS_MODEL, VIDEO_ADS_BATTLE_RESULT_MODEL)

    override val constructorData: List<Pair<Long, Any>>
        get() = listOf(VIDEO_ADS_MODEL to VideoAdsModelCC(startData.panel.videoAds))

    override val resources: List<Resource> = emptyList()

    override fun answer(objectId: Long, methodId: Long, arguments: ProtocolBuffer): Boolean {
        if (objectId != userId || methodId != CLICK_SHOW) {
            return false
        }
        string(arguments)
        return true
    }

    /** Offers the battle result's video for a round that gave the user [crystals], when video is on. */
    fun roundFinished(crystals: Int) {
        val increased = crystals * startData.panel.videoAdsRewardPercent / 100
        if (startData.panel.videoAds && increased > 0) {
            connection.call(userId, AVAILABLE_INCREASED_REWARDS) { buffer.writeInt(increased) }
        }
    }

    private companion object {
        const val VIDEO_ADS_MODEL = 7415670147918689340L
        const val CLICK_SHOW = 8467537921608283348L

        const val VIDEO_ADS_BATTLE_RESULT_MODEL = 2361496672694617779L
        const val AVAILABLE_INCREASED_REWARDS = 3066724526192771389L
    }
}
