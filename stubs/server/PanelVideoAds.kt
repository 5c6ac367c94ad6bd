package server

import alternativa.protocol.ProtocolBuffer
import alternativa.resources.Resource
import projects.tanks.multiplatform.panel.model.videoads.VideoAdsModelCC

/**
 * Rewarded video on the lobby object (VideoAdsModel): on or off as the start data says. The client
 * reports each ad it shows (`clickShow`); no reward follows here, since the ads' stand-in has none
 * to show.
 */
class PanelVideoAds(connection: GameConnection, private val startData: StartData, private val userId: Long) :
        PanelCalls(connection), PanelPart {

    override val models = listOf(VIDEO_ADS_MODEL)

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

    private companion object {
        const val VIDEO_ADS_MODEL = 7415670147918689340L
        const val CLICK_SHOW = 8467537921608283348L
    }
}
