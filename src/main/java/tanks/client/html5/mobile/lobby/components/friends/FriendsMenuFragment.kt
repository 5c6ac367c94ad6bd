/*
 * Shows the friends screen's two top menu buttons and their drop-down submenu, and keeps them in
 * step with a redux store. The mapper passed to ConnectedFragment reduces the store to a small
 * State. Each time that State changes, onChange picks which Menu objects fill the two buttons.
 * configureMenu then sets the text, the highlight and the click behaviour, and builds the submenu.
 * Clicks never switch the view directly; they dispatch ChangeFriendsSection, and the store's new
 * section comes back through onChange.
 */
package tanks.client.html5.mobile.lobby.components.friends

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.minofen.redux.RState
import tanks.client.android.ui.components.TopMenuItem
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.inflate
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.friends.FriendsSection
import tanks.client.lobby.redux.friends.FriendsUIActions

class FriendsMenuFragment(
        private val sections: List<FriendsSection>
) : ConnectedFragment<FriendsMenuFragment.State>({ store, _ ->
    State(store.state.friendsUI.currentSection,
            store.state.friends.newIncoming.size,
            store.state.friends.accepted.size,
            store.state.friends.acceptedLimit,
            store.state.clan.minRankForCreateClan <= store.state.user.rank
    )
}) {

    private lateinit var subMenuContainer: ViewGroup
    private lateinit var backButtonContainer: ViewGroup
    private lateinit var menuItem1: TopMenuItem
    private lateinit var menuItem2: TopMenuItem
    // Tracks whether the drop-down is open; toggled by clicks on the chosen button and reset
    // whenever the section changes.
    private var subMenuShown = false
    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

    // configureAsTopMenu runs when this entry is the one shown on a top button; by default it
    // clears the notification and info text. configureAsSubMenu runs on the inflated drop-down
    // row.
    data class MenuItem(
            val textResId: Int,
            val configureAsTopMenu: ((TopMenuItem) -> Unit) = { menuItem ->
                menuItem.notification = false
                menuItem.textInfo = ""
            },
            val configureAsSubMenu: ((View) -> Unit) = {}
    )

    // selectedItem must always be a key of menuItems, because configureMenu looks it up with a
    // non-null assertion.
    data class Menu(
            val menuItems: Map<FriendsSection, MenuItem>,
            var selectedItem: FriendsSection
    )

    private lateinit var friendsMenu: Menu
    // These single-entry menus never get a drop-down button, because that needs more than one
    // entry.
    private val groupMenu = Menu(mapOf(
            FriendsSection.GROUP to MenuItem(R.string.friends_menu_item_group)),
            FriendsSection.GROUP
    )
    private val addFriendToGroupMenu = Menu(mapOf(
            FriendsSection.ADD_FRIENDS_TO_GROUP to MenuItem(R.string.friends_menu_item_add_friends_to_group)),
            FriendsSection.ADD_FRIENDS_TO_GROUP
    )
    private val addClanToGroupMenu = Menu(mapOf(
            FriendsSection.ADD_CLAN_TO_GROUP to MenuItem(R.string.friends_menu_item_add_clan_to_group)),
            FriendsSection.ADD_CLAN_TO_GROUP
    )


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.friends_menu, container, false).apply {
                menuItem1 = findViewById(R.id.friends_menu_item1)
                menuItem2 = findViewById(R.id.friends_menu_item2)
                subMenuContainer = findViewById(R.id.submenu)
                backButtonContainer = findViewById(R.id.back_button)
                // From either add-to-group section, the back button returns to the GROUP section.
                backButtonContainer.setOnClickListener {
                    store.dispatch(FriendsUIActions.ChangeFriendsSection(FriendsSection.GROUP))
                }
                createMenu()
                // Restores the friends button to the current section, for example CLAN, instead of
                // the FRIENDS default when the view is rebuilt.
                if (state.currentSection in friendsMenu.menuItems) {
                    friendsMenu.selectedItem = state.currentSection
                }
            }

    private fun createMenu() {
        val menuItems = HashMap<FriendsSection, MenuItem>().apply {
            put(FriendsSection.FRIENDS, MenuItem(R.string.friends_menu_item_friends, { menuItem ->
                menuItem.notification = state.incomingFriendsCounter > 0
                menuItem.textInfo = "${state.friendsCounter}/${state.maxFriends}"
            }))
            // The CLAN entry depends on the state at the moment the view is built, and later State
            // changes do not add or remove it.
            if (state.isAvailableClan) {
                put(FriendsSection.CLAN, MenuItem(R.string.friends_menu_item_clan))
            }
            put(FriendsSection.INCOMING_FRIENDS, MenuItem(R.string.friends_menu_item_incoming_friends, { menuItem ->
                menuItem.notification = state.incomingFriendsCounter > 0
                menuItem.textInfo = ""
            }, { view ->
                view.findViewById<View>(R.id.notification).visible(state.incomingFriendsCounter > 0)
            }))
        }
        friendsMenu = Menu(menuItems, FriendsSection.FRIENDS)
    }

    override fun onChange(state: State, oldState: State?) {
        // Sections not in the constructor's list leave the menu untouched.
        if (state.currentSection !in sections) return
        // A new section closes any open drop-down; a counter-only change keeps it as it was.
        if (state.currentSection != oldState?.currentSection) {
            subMenuShown = false
            subMenuContainer.visibility = View.GONE
        }
        when (state.currentSection) {
            FriendsSection.ADD_FRIENDS_TO_GROUP, FriendsSection.ADD_CLAN_TO_GROUP -> {
                backButtonContainer.visibility = View.VISIBLE
                configureMenu(menuItem1, addFriendToGroupMenu)
                // Without clan access the second button is hidden, so only the add-friends choice
                // remains.
                if (state.isAvailableClan) {
                    configureMenu(menuItem2, addClanToGroupMenu)
                } else {
                    menuItem2.hide()
                }
            }
            else -> {
                backButtonContainer.visibility = View.GONE
                configureMenu(menuItem1, friendsMenu)
                configureMenu(menuItem2, groupMenu)
            }
        }
    }

    private fun configureMenu(menuItem: TopMenuItem, menuData: Menu) {
        // A button is highlighted only when its menu's shown entry is the store's current section.
        val chosen = menuData.selectedItem == state.currentSection
        menuItem.chosen = chosen
        val item = menuData.menuItems[menuData.selectedItem]!!
        menuItem.text = localeService.getText(item.textResId)
        // The click handler keeps the value from this call; every onChange runs configureMenu
        // again, so the handler is replaced.
        val currentSelected = chosen
        menuItem.setOnClickListener {
            if (currentSelected) {
                // A chosen button toggles the drop-down only when it has other entries; otherwise
                // clicking it does nothing.
                if (menuData.menuItems.size > 1) {
                    subMenuShown = !subMenuShown
                    subMenuContainer.visibleOrGone(subMenuShown)
                }
            } else {
                store.dispatch(FriendsUIActions.ChangeFriendsSection(menuData.selectedItem))
            }
        }

        menuItem.showDropDownButton = chosen && menuData.menuItems.size > 1
        item.configureAsTopMenu(menuItem)

        // Only the chosen button refills the shared submenu container, so the drop-down always
        // lists the other entries of the active menu.
        if (chosen) {
            subMenuContainer.removeAllViews()
            val subMenuItems = menuData.menuItems.filter { it.key != menuData.selectedItem }
            subMenuItems.forEach { (section, item) ->
                val view = subMenuContainer.inflate(R.layout.friends_menu_submenu_item)
                view.findViewById<TextView>(R.id.text).apply { setText(localeService.getText(item.textResId)) }
                view.setOnClickListener {
                    // Updating selectedItem before dispatching lets the top button show the picked
                    // entry on the next onChange.
                    menuData.selectedItem = section
                    store.dispatch(FriendsUIActions.ChangeFriendsSection(section))
                }
                item.configureAsSubMenu(view)
            }
        }
    }

    // The FRIENDS entry's lambdas read incomingFriendsCounter, friendsCounter and maxFriends, and
    // isAvailableClan decides the CLAN entry and the second add-to-group button.
    data class State(
            val currentSection: FriendsSection,
            val incomingFriendsCounter: Int,
            val friendsCounter: Int,
            val maxFriends: Int,
            val isAvailableClan: Boolean
    ) : RState
}
