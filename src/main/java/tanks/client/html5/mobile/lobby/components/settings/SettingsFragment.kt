/*
 * Hosts the settings screen: a bottom menu of five categories and a panel whose child fragment
 * follows the store's current category. Creating the view dispatches OpenSettings and fills the
 * menu, and a menu click dispatches SettingsChangeCategory and highlights the item. Each store
 * change goes through onChange, which swaps the panel's fragment and highlights the matching menu
 * item.
 */
package tanks.client.html5.mobile.lobby.components.settings

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.RState

import tanks.client.android.ui.components.BottomMenu
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.settings.OpenSettings
import tanks.client.lobby.redux.settings.SettingsCategory
import tanks.client.lobby.redux.settings.SettingsChangeCategory

class SettingsFragment : ConnectedFragment<SettingsFragment.State>({ store, _ ->
    State(
        store.state.settings.currentCategory
    )
}) {

    data class State(
        val category: SettingsCategory
    ) : RState

    // Supplies the localized menu labels and is read only while the menu is being built.
    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

    // Assigned in onCreateView; onChange selects items on it, so it relies on the view having been
    // created first.
    private lateinit var bottomMenu: BottomMenu<SettingsCategory>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Dispatched on every view creation, before the menu exists.
        store.dispatch(OpenSettings)
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.settings_fragment, container, false)
        bottomMenu = view.findViewById(R.id.settings_bottom_menu)
        addMenuItem(bottomMenu, SettingsCategory.CONTROL, localeService.getText(R.string.settings_category_control))
        addMenuItem(bottomMenu, SettingsCategory.GAME, localeService.getText(R.string.settings_category_game))
        addMenuItem(bottomMenu, SettingsCategory.GRAPHIC, localeService.getText(R.string.settings_category_graphic))
        addMenuItem(bottomMenu, SettingsCategory.SOUND, localeService.getText(R.string.settings_category_sound))
        addMenuItem(bottomMenu, SettingsCategory.ACCOUNT, localeService.getText(R.string.settings_category_account))
        return view
    }

    private fun addMenuItem(bottomMenu: BottomMenu<SettingsCategory>, category: SettingsCategory, name: String) {
        // The item is highlighted right away on click, and onChange highlights it again once the
        // store reports the new category.
        bottomMenu.addItem(category, name) {
            store.dispatch(SettingsChangeCategory(category))
            bottomMenu.selectItem(category)
        }
    }

    // oldState is never compared, so any state change, even one with the same category, commits a
    // fresh child fragment into settings_main_panel.
    override fun onChange(state: State, oldState: State?) {
        childFragmentManager.beginTransaction().replace(
            R.id.settings_main_panel, when (state.category) {
                SettingsCategory.ACCOUNT -> AccountSettingsFragment()
                SettingsCategory.GAME -> GameSettingsFragment()
                SettingsCategory.GRAPHIC -> GraphicsSettingsFragment()
                SettingsCategory.SOUND -> SoundSettingsFragment()
                SettingsCategory.CONTROL -> ControlSettingsFragment()
                SettingsCategory.HUD -> HudSettingsFragment()
            }
        ).commit()
        // HUD settings have no menu item of their own and belong to the control category
        bottomMenu.selectItem(
            if (state.category == SettingsCategory.HUD) {
                SettingsCategory.CONTROL
            } else {
                state.category
            }
        )
    }

}
