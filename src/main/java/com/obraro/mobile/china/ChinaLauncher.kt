/*
 * Connects this launcher to the partner SDK service. On construction it activates the service and
 * registers two callbacks. When the SDK reports init, the vivo object is initialised and three
 * actions go to the shared store: the partner id, video ads marked unsupported, and the first
 * auto-entrance disabled. When bundles are initialised, the HUD's English text is turned off and a
 * user-info updater is attached to the store.
 */
package com.obraro.mobile.china

import alternativa.ServiceDelegate
import alternativa.tanks.services.hud.BattleHudService
import android.util.Log
import com.VIVO
import com.minofen.redux.Store
import com.obraro.mobile.Launcher
import projects.tanks.android.sdk.impl.ChinaSDKService
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.advertisement.VideoAdvertisementActions
import tanks.client.lobby.redux.entrance.EntranceAction
import tanks.client.lobby.redux.partners.SetPartnerId

@Suppress("unused")
class ChinaLauncher : Launcher() {
    val vivo: VIVO = VIVO()

    init {
        Log.e("TOM", "ChinaLaucher launch NEW version")
        ChinaSDKService.setActive(true)
        // The callback's argument is passed straight to vivo.init before any store actions are
        // dispatched.
        ChinaSDKService.onInit {
            Log.e("TOM", "ChinaSDKService.onInit")
            vivo.init(ChinaSDKService, it)
            setPartnerId()
            disableVideoAdvertisement()
            disableFirstAutoEntrance()
        }

        ChinaSDKService.setOnBundlesInitHandler {
            val battleHudService: BattleHudService by ServiceDelegate()
            battleHudService.showEnglishText = false
            val store: Store<TOState> by ServiceDelegate()
            // Subscribes itself to the store in its constructor
            ChinaSDKUserInfoUpdater(store, ChinaSDKService)
        }
    }

    override fun onCreate() {
        super.onCreate()
        Log.e("TOM", "ChinaSDKService.onCreate")
        // Runs after the base onCreate and passes this launcher, so the partner SDK is set up for
        // each onCreate call as well as the init callback.
        vivo.initPartnerSDK(ChinaSDKService, this)
    }

    private fun setPartnerId(){
        val store: Store<TOState> by ServiceDelegate()
        store.dispatch(SetPartnerId("vivo"))
    }
    private fun disableVideoAdvertisement() {
        val store: Store<TOState> by ServiceDelegate()
        store.dispatch(VideoAdvertisementActions.StoreUnsupported)
    }

    private fun disableFirstAutoEntrance() {
        val store: Store<TOState> by ServiceDelegate()
        store.dispatch(EntranceAction.DisableFirstAutoEntrance)
    }
}
