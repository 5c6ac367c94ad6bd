/*
 * Builds one SpecialOffer and dispatches it to the store when the object loads. The offer mixes
 * two sources on the same object: banner settings read from the AndroidBannerModel init params,
 * and price and timing from this model's own init params. The server's remaining time in seconds
 * is turned into an absolute end time in epoch milliseconds at load, so the store can count down
 * without further server data. Unload does nothing, and no later updates arrive through this
 * model.
 */
package tanks.client.lobby.models.payment

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.getInitParam

import com.minofen.redux.model.ReduxToModelGateway

import java.util.concurrent.TimeUnit

import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidSpecialOfferModelBase

import tanks.client.html5.lobby.models.payment.AndroidBannerModel
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.specialoffer.SpecialOffer
import tanks.client.lobby.redux.specialoffer.SpecialOfferAction

class AndroidSpecialOfferModel(val gateway: ReduxToModelGateway<TOState>): AndroidSpecialOfferModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        // Reads another model's init params from the same current object, so that model's params
        // must be present on it.
        val bannerParam = Model.currentObject.getInitParam(AndroidBannerModel::class)
        val endTime = getEndTime()
        gateway.dispatch(SpecialOfferAction.SetSpecialOffer(
            SpecialOffer(
                bannerType = bannerParam.type,
                itemId = Model.currentObject.id,
                order = bannerParam.order,
                cooldownTimeInHours = bannerParam.cooldownTimeInHour,
                endTime = endTime,
                oldPrice = initParam.oldPrice,
                price = initParam.price,
                saleInPercent = initParam.saleInPercent,
                banner = null,
                buttonIcon = bannerParam.buttonIcon
            )
        ))
    }

    /**
     * Returns null when the offer is not time-limited; otherwise now plus the time left, for
     * example timeLeftInSec 3600 gives now + 3,600,000 ms.
     */
    private fun getEndTime(): Long? {
        return if (initParam.timeLimited.not()){
            return null
        } else {
            val current = System.currentTimeMillis()
            val timeLeftMillis = TimeUnit.SECONDS.toMillis(initParam.timeLeftInSec.toLong())
            current + timeLeftMillis
        }
    }

    override fun objectUnloaded() {
    }

}
