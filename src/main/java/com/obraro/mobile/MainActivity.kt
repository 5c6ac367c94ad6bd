/*
 * Hosts the game's single full-screen window and swaps its content fragment whenever the
 * store-derived screen id moves into a different top-level section. The constructor lambda
 * projects the store into State. onChange then updates the background and picks a fragment, with
 * currentSection remembering the last section so repeated states inside one section do not rebuild
 * it. Lifecycle callbacks forward each event to the SDK service's activity listeners. System
 * navigation bars are re-hidden on creation, on focus gain and whenever the fullscreen flag drops.
 */
package com.obraro.mobile

import alternativa.ServiceDelegate
import alternativa.utils.ApplicationRestartUtils
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.minofen.redux.RState
import com.minofen.redux.model.ReduxToModelGateway
import kotlin.reflect.KClass
import kotlin.reflect.full.isSubclassOf
import projects.tanks.android.sdk.impl.ChinaSDKService
import tanks.client.html5.mobile.hud.BattleFragment
import tanks.client.html5.mobile.lobby.components.UIActivityService
import tanks.client.html5.mobile.lobby.components.advertisement.UnityAdsWrapper
import tanks.client.html5.mobile.lobby.components.battleresult.BattleResultFragment
import tanks.client.html5.mobile.lobby.components.entrance.EntranceFragment
import tanks.client.html5.mobile.lobby.components.lobby.LobbyFragment
import tanks.client.html5.mobile.lobby.components.system.LoaderFragment
import tanks.client.html5.mobile.lobby.components.system.SystemMessageFragment
import tanks.client.html5.mobile.lobby.components.system.UpdateApplicationDialogFragment
import tanks.client.lobby.redux.FullScreenConnectedActivity
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId
import tanks.client.lobby.redux.shop.CreateGoogleBillingManager

/**
 * isBackButtonEnabled is true on the lobby home screen, or on any screen while no lobby tutorial
 * is in progress. Video ads count as enabled only when both the state flag and the ads wrapper's
 * availability hold.
 */
class MainActivity : FullScreenConnectedActivity<MainActivity.State>(
        { store, _ -> State(
                store.state.screen.current,
                store.state.background.resourceId,
                store.state.videoAdvertisement.isEnabled && UnityAdsWrapper.isAvailable(),
                store.state.screen.current is NavigationRoot.Lobby.Home || !store.state.lobbyTutorialState.isTutorialInProgress
        )}) {

    data class State(val screen: ScreenId,
                     val backgroundImage: Int,
                     val isVideoAdsEnabled: Boolean,
                     val isBackButtonEnabled: Boolean) : RState

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    // Kind of section last shown; it is null until the first matching state, so that state always
    // installs a fragment.
    private var currentSection: KClass<out ScreenId>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag check keeps a recreated activity from repeating initialization, and
        // initialization runs before super.onCreate.
        if (!GameInitialization.isInitialized) {
            GameInitialization.init(this.application)
        }

        super.onCreate(savedInstanceState)
        // Setup happens only when the service reports active: text providers first, then init,
        // then the creation event. The later lifecycle forwards are called unconditionally.
        if (ChinaSDKService.isActive()) {
            ChinaSDKService.configurePrivacyText { getString(R.string.china_privacy) }
            ChinaSDKService.configureEulaText { getString(R.string.china_eula) }
            ChinaSDKService.init(this)
            ChinaSDKService.activityListeners.onActivityCreated(this, savedInstanceState)
        }

        ApplicationRestartUtils.configure(applicationContext)
        UIActivityService.configure(
            { hideSystemUI() },
            { hideSystemNavigationButtons() }
        )
        setContentView(R.layout.main_activity)
        // Every creation resets the navigation back stack, so a recreated activity starts
        // navigation afresh.
        gateway.dispatch(NavigationActions.ResetBackStack)

        hideSystemNavigationButtons()
        // When the fullscreen flag is cleared, for example after the user swipes the bars in, the
        // bars are hidden again.
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                hideSystemNavigationButtons()
            }
        }

        store.dispatch(CreateGoogleBillingManager(this))
    }

    override fun onPause() {
        super.onPause()
        ChinaSDKService.activityListeners.onActivityPaused(this)
    }

    override fun onResume() {
        super.onResume()
        ChinaSDKService.activityListeners.onActivityResumed(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ChinaSDKService.activityListeners.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onRestart() {
        super.onRestart()
        ChinaSDKService.activityListeners.onActivityRestart(this)
    }

    // The first branch whose type matches and differs from currentSection wins. Because
    // checkAndStoreSection stores the type as a side effect, at most one branch fires. For
    // example, moving from Lobby.Home to another Lobby screen makes the Lobby check false, since
    // currentSection is already Lobby, so the fragment is kept.
    override fun onChange(state: State, oldState: State?) {
        configureBackgroundImage(state, oldState)

        when {
            checkAndStoreSection(state.screen, NavigationRoot.System.Loader::class) -> setContent(LoaderFragment())
            checkAndStoreSection(state.screen, NavigationRoot.System.Message::class) -> setContent(SystemMessageFragment())
            checkAndStoreSection(state.screen, NavigationRoot.Entrance::class) -> setContent(EntranceFragment())
            checkAndStoreSection(state.screen, NavigationRoot.System.UpdateApplicationDialog::class) -> setContent(UpdateApplicationDialogFragment())
            checkAndStoreSection(state.screen, NavigationRoot.Battle::class) -> setContent(BattleFragment())
            checkAndStoreSection(state.screen, NavigationRoot.Lobby::class) -> setContent(LobbyFragment())
            checkAndStoreSection(state.screen, NavigationRoot.BattleResult::class) -> setContent(BattleResultFragment())
        }
    }

    private fun configureBackgroundImage(state: State, oldState: State?) {
        val backgroundImage = state.backgroundImage
        // The background resource is applied on the first state, when oldState is null, and
        // afterwards only when the resource id changes.
        if (oldState == null || backgroundImage != oldState.backgroundImage) {
            (findViewById<ConstraintLayout>(R.id.main_activity))
                    .setBackgroundResource(state.backgroundImage)
        }
    }

    private fun checkAndStoreSection(screen: ScreenId, type: KClass<out ScreenId>): Boolean {
        // isSubclassOf accepts subtypes, so any screen nested under a section type, such as
        // NavigationRoot.Lobby, counts as that section.
        return if (screen::class.isSubclassOf(type) && currentSection != type) {
            currentSection = type
            true
        } else false
    }

    private fun setContent(fragment: Fragment) {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.full_screen_container, fragment)
            .commit()
        // commit() is asynchronous, while this pop of the top back-stack entry, if any, runs
        // immediately.
        supportFragmentManager.popBackStackImmediate()
    }

    override fun onDestroy() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
        ChinaSDKService.activityListeners.onActivityDestroyed(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        ChinaSDKService.activityListeners.onNewIntent(this, intent)
    }

    override fun onStart() {
        super.onStart()
        ChinaSDKService.activityListeners.onActivityStarted(this)
    }

    // While isBackButtonEnabled is false, back presses are swallowed. Otherwise navigation handles
    // going back instead of the default activity finish.
    override fun onBackPressed() {
        if (state.isBackButtonEnabled) {
            gateway.dispatch(NavigationActions.GoBack)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Regaining focus, for example after a dialog closes, hides the navigation bars again.
        if (hasFocus) {
            hideSystemNavigationButtons()
        }
    }
}
