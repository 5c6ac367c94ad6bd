/*
 * Fills the lobby's content area with a child fragment chosen from the store's current screen, and
 * plays lobby sound using the sound settings. The constructor's mapper copies six store values
 * into a State snapshot, and onChange compares each snapshot with the previous one. That
 * comparison decides whether to redirect, swap the child fragment, show the purchase dialog, or
 * pause and resume music around announcement dialogs. Screens that need data first go through
 * FragmentDataLoader, which is handed setContent to show its fragment. The pause, resume and
 * destroy callbacks stop, restart and release the sound player.
 */
package tanks.client.html5.mobile.lobby.components.lobby

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.minofen.redux.RState
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.GarageFragment
import tanks.client.html5.mobile.lobby.components.home.HomeFragment
import tanks.client.html5.mobile.lobby.components.lootboxes.LootBoxesFragment
import tanks.client.html5.mobile.lobby.components.matchmaking.BattlesFragment
import tanks.client.html5.mobile.lobby.components.quests.QuestsFragment
import tanks.client.html5.mobile.lobby.components.quests.beginner.BeginnerQuestsFragment
import tanks.client.html5.mobile.lobby.components.settings.SettingsFragment
import tanks.client.html5.mobile.lobby.components.shop.ShopFragment
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.PurchaseDialogState
import tanks.client.lobby.redux.garage.LoadGarageItemsRequest
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId
import tanks.client.lobby.redux.quests.QuestsActions
import tanks.client.lobby.redux.section.BackgroundActions
import tanks.client.lobby.redux.shop.InitShopBilling

class LobbyFragment : ConnectedFragment<LobbyFragment.State>({ store, _ ->
    State(
        store.state.screen.current,
        store.state.settings.gameSettings.lobbyMusicVolume,
        store.state.settings.gameSettings.lobbySoundVolume,
        store.state.settings.gameSettings.sound,
        store.state.dialogState.current,
        store.state.purchaseDialogState
    )
}) {

    private val lobbySound = LobbySound()
    // The loader gets setContent, the same method that swaps the container, as its way to show a
    // prepared fragment.
    private val fragmentDataLoader = FragmentDataLoader(
        store,
        ::setContent
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Both dispatches run on every view creation, so recreating the view re-enables back
        // navigation and resets the background.
        store.dispatch(NavigationActions.EnableBack)
        store.dispatch(BackgroundActions.SetBackground(R.drawable.lobby_background))

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.lobby_fragment, container, false)
    }


    override fun onChange(state: State, oldState: State?) {
        val oldScreen = oldState?.screen
        // Sound settings are re-applied on every change, so volume edits take effect without a
        // screen switch.
        lobbySound.init(state.lobbySoundVolume, state.lobbyMusicVolume, state.sound)
        // Lobby.Garage is never shown here; it is redirected to the top-level Garage screen, which
        // switchScreen handles.
        if (state.screen is NavigationRoot.Lobby.Garage) {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage()))
        } else if (state.screen != oldScreen) {
            switchScreen(state, oldScreen)
        }
        // Runs on every change, not only screen changes, so a purchase arriving while a dialog is
        // open is shown once that dialog closes.
        updateSuccessfulPurchaseDialog()
        // Fires only on the transition into an announcement; with no old state the old type reads
        // as null, so an announcement in the first snapshot also pauses.
        if (state.dialogType == DialogType.ANNOUNCEMENT && oldState?.dialogType != DialogType.ANNOUNCEMENT) {
            pauseBackgroundMusic()
        }
        // With no old state this never fires, so the first snapshot never triggers a resume here.
        if (state.dialogType != DialogType.ANNOUNCEMENT && oldState?.dialogType == DialogType.ANNOUNCEMENT) {
            resumeBackgroundMusic()
        }
    }


    // Home, Settings and BeginnerQuest match by equality, the rest by type; a screen matching no
    // branch leaves the container unchanged. Quests has no same-screen guard, so any new Quests
    // value reloads it.
    private fun switchScreen(state: LobbyFragment.State, oldScreen: ScreenId?) {
        when (state.screen) {
            NavigationRoot.Lobby.Home -> setContent(HomeFragment())
            NavigationRoot.Lobby.Settings -> setContent(SettingsFragment())
            is NavigationRoot.Lobby.Battles -> setContent(BattlesFragment())
            NavigationRoot.Lobby.BeginnerQuest -> setContent(BeginnerQuestsFragment())
            is NavigationRoot.Lobby.Quests -> fragmentDataLoader.loadDataAndShowFragment(
                QuestsFragment(),
                { store.dispatch(QuestsActions.DoLoadQuestsData) },
                { store.state.dailyQuests.isDailyQuestsLoaded && store.state.weeklyQuests.isWeeklyQuestsLoaded },
                { it is NavigationRoot.Lobby.Quests }
            )
            is NavigationRoot.Garage -> switchToGarage(oldScreen)
            is NavigationRoot.Shop -> if (oldScreen !is NavigationRoot.Shop) {
                // The guard keeps a change between two Shop values from rebuilding the fragment
                // and reloading billing.
                fragmentDataLoader.loadDataAndShowFragment(
                    ShopFragment(),
                    { store.dispatch(InitShopBilling) },
                    { store.state.shop.isLoaded },
                    { it is NavigationRoot.Shop }
                )
            }
            is NavigationRoot.Lobby.LootBoxes -> if (oldScreen !is NavigationRoot.Lobby.LootBoxes) {
                setContent(LootBoxesFragment())
            }
        }
    }


    private fun setContent(fragment: Fragment) {
        // When the fragment is not attached, the swap is dropped rather than queued.
        if (isAdded) {
            childFragmentManager
                .beginTransaction()
                .replace(R.id.lobby_fragment_container, fragment)
                .commit()
        }
    }

    private fun switchToGarage(oldScreen: ScreenId?) {
        // Same guard as Shop: moving between Garage values keeps the existing fragment.
        if (oldScreen !is NavigationRoot.Garage) {
            fragmentDataLoader.loadDataAndShowFragment(
                GarageFragment(),
                { store.dispatch(LoadGarageItemsRequest()) },
                { store.state.garage.isLoaded },
                { it is NavigationRoot.Garage }
            )
        }
    }

    override fun onPause() {
        pauseBackgroundMusic()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        resumeBackgroundMusic()
    }

    private fun updateSuccessfulPurchaseDialog() {
        // For example, non-empty goods on the Home screen with DialogType.NONE dispatches the
        // dialog, while the same goods during a Battle or under another dialog wait for a later
        // change.
        val purchaseDialogState = state.purchaseDialogState
        if (purchaseDialogState.goods.isNotEmpty() && state.screen !is NavigationRoot.Battle
            && state.screen !is NavigationRoot.BattleResult && state.dialogType == DialogType.NONE
        ) {
            store.dispatch(DialogActions.Show(DialogType.SUCCESSFUL_PURCHASE))
        }
    }

    private fun pauseBackgroundMusic() {
        lobbySound.stop()
    }

    private fun resumeBackgroundMusic() {
        // Settings are re-applied first because they may have changed while the music was stopped.
        lobbySound.init(state.lobbySoundVolume, state.lobbyMusicVolume, state.sound)
        lobbySound.playBackgroundMusic()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released after super, so lobbySound must not be used again once this runs.
        lobbySound.release()
    }

    data class State(
        val screen: ScreenId,
        val lobbyMusicVolume: Float,
        val lobbySoundVolume: Float,
        val sound: Boolean,
        val dialogType: DialogType,
        val purchaseDialogState: PurchaseDialogState
    ) : RState
}
