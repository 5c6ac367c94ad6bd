/*
 * Forwards user data from the store to the SDK service's userInformationListener. It subscribes
 * itself on construction and, on each store change, looks only at the last action. User-properties
 * actions fill the cached fields, and premium updates refresh the premium flag. Score and crystal
 * updates are forwarded only after the single init call. That call fires once both the main info
 * and the premium status are marked loaded.
 */
package com.obraro.mobile.china

import com.minofen.redux.ChangeListener
import com.minofen.redux.Store
import projects.tanks.android.sdk.impl.ChinaSDKService
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.user.UserActions

class ChinaSDKUserInfoUpdater(store: Store<TOState>, private val chinaSDKService: ChinaSDKService) : ChangeListener<TOState> {

    private var userInformationLoadedNotified: Boolean = false
    private var premiumStatusInfoLoaded: Boolean = false
    private var userMainInfoLoaded: Boolean = false

    private lateinit var uid: String
    private var score: Int = 0
    private var premium: Boolean = false
    private var crystals: Int = 0
    private var userId: Long = 0

    init {
        store.subscribe(this)
        // Premium status counts as loaded from the start, so init fires on the first
        // SetUserPropertiesAction, with premium still false unless an UpdatePremium came earlier.
        premiumStatusInfoLoaded = true
    }

    override fun onChange(store: Store<TOState>) {
        val lastAction = store.lastAction
        when (lastAction) {
            is UserActions.SetUserPropertiesAction -> {
                crystals = lastAction.user.crystals
                userId = lastAction.user.id
                crystals = lastAction.user.crystals
                score = lastAction.user.score
                uid = lastAction.user.uid
                userMainInfoLoaded = true
                onUserInformationLoaded()
            }
            is UserActions.UpdatePremium -> {
                premium = store.state.user.hasPremium
                premiumStatusInfoLoaded = true
                // After init, premium changes go to onPremiumStatusUpdated; before it, the change
                // only stores the flag and attempts init.
                if (userInformationLoadedNotified) {
                    chinaSDKService.userInformationListener?.onPremiumStatusUpdated(premium)
                } else {
                    onUserInformationLoaded()
                }
            }
            is UserActions.UpdateScore -> if (userInformationLoadedNotified) {
                chinaSDKService.userInformationListener?.onScoreUpdated(lastAction.score)
            }
            is UserActions.UpdateCrystals -> if (userInformationLoadedNotified) {
                chinaSDKService.userInformationListener?.onCrystalsUpdated(lastAction.crystal)
            }
        }
    }

    private fun onUserInformationLoaded() {
        // The lateinit uid is read only after a SetUserPropertiesAction has set
        // userMainInfoLoaded, and the notified flag makes later calls no-ops.
        if (userMainInfoLoaded && premiumStatusInfoLoaded && !userInformationLoadedNotified) {
            chinaSDKService.userInformationListener?.init(uid, userId, score, premium, crystals)
            userInformationLoadedNotified = true
        }
    }
}
