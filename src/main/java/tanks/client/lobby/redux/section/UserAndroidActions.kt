/*
 * Converts a premium duration into an absolute expiration time in the store, then schedules a
 * premium update on the "ui" platform handler for when that time passes.
 */
package tanks.client.lobby.redux.section

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler

import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.user.UserActions

object UserAndroidActions {

    private val handler by ServiceDelegate<PlatformHandler>(PlatformHandler::class, "ui")

    data class SetPremiumRemainingSeconds(val seconds: Int) : Thunk<Unit>({
        // Converting with a Long keeps the product in Long; for example, 90 seconds becomes 90000
        // ms, which serves as both the expiry offset and the handler delay.
        val expirationTime = seconds * 1000L
        val currentTimeMillis = System.currentTimeMillis()
        it.dispatch(UserActions.SetPremiumExpirationTime(currentTimeMillis + expirationTime, currentTimeMillis))
        handler.postDelayed(HandlerTask {
            it.dispatch(UserActions.UpdatePremium(System.currentTimeMillis()))
        }, expirationTime)
    })

}
