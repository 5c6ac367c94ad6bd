/*
 * Thunk that builds one billing manager per shop state: a ChinaBillingManager when ChinaSDKService
 * is active, otherwise a GooglePlayBillingManager bound to the given activity.
 */
package tanks.client.lobby.redux.shop

import android.app.Activity

import projects.tanks.android.sdk.impl.ChinaSDKService

import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.shop.billing.BillingCallbackImpl
import tanks.client.lobby.redux.shop.billing.ChinaBillingManager
import tanks.client.lobby.redux.shop.billing.GooglePlayBillingManager

class CreateGoogleBillingManager(context: Activity) : Thunk<Unit>({
    /**
     * An existing manager is kept rather than replaced.
     */
    if (it.state.shop.billingManager == null) {
        // Both manager kinds receive the same callback, built around the thunk argument.
        val impl = BillingCallbackImpl(it)
        it.dispatch(CreatedBillingManager(if (ChinaSDKService.isActive()) ChinaBillingManager(impl) else GooglePlayBillingManager(context, impl)))
    }
})
