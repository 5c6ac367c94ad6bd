/*
 * Shows a context menu for one user in the friends panel, driven by store state. The connector
 * lambda gathers the current section, the selected user, whether the local player leads the
 * matchmaking group, and the selected user's online and in-battle flags. onChange picks the item
 * list for the section, fills the header with a rank icon and uid, and binds the list adapter.
 * Items whose condition fails are drawn faded and ignore taps. Any tap on an item or on the
 * backdrop plays a click sound and dispatches HideContextMenu.
 */
package tanks.client.html5.mobile.lobby.components.friends

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import alternativa.osgi.service.locale.LocalizationService
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.minofen.redux.RState
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.android.ui.spannable.insertImages
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.communicator.chat.ChatActions
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.dialog.TextDialogActions
import tanks.client.lobby.redux.friends.FriendsActions
import tanks.client.lobby.redux.friends.FriendsContextMenuUser
import tanks.client.lobby.redux.friends.FriendsSection
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataStorage

class FriendsContextMenuFragment : ConnectedFragment<FriendsContextMenuFragment.State>({ store, _ ->
    val userIdToData = store.state.remoteUserDataStorage.userIdToData
    /**
     * The online and in-battle flags are recomputed from remote user data on each store change, so
     * the write-privately condition tracks the selected user's current status.
     */
    val data = userIdToData[store.state.friends.contextMenuUser?.userId]
    State(
        store.state.friendsUI.currentSection,
        store.state.friends.contextMenuUser,
        MatchmakingGroupActions.isLocalAndLeader(store.state.matchmakingGroup.members),
        RemoteUserDataStorage.isOnline(data),
        RemoteUserDataStorage.isInBattle(data))
}) {

    // A menu entry. textIdRes is a string resource resolved through the localization service, and
    // action runs on tap only when isEnableCondition returns true for the menu user. With no
    // condition given, the entry is always enabled.
    data class ContextMenuItem(
        val textIdRes: Int, val action: (FriendsContextMenuUser) -> Unit, val isEnableCondition: (FriendsContextMenuUser) -> Boolean = { true })

    data class State(val currentSection: FriendsSection, val contextMenuUser: FriendsContextMenuUser?, val isLocalAndLeader: Boolean,
                     val isUserOnline: Boolean, val isUserInBattle: Boolean) : RState

    private val contextMenuContainer by lazyView<View>(R.id.contextmenu_container)
    private val contextMenuHeader by lazyView<TextView>(R.id.contextmenu_header)
    private val contextMenu by lazyView<ListView>(R.id.contextmenu)

    private val copyToClipboardContextMenuItem =
        ContextMenuItem(R.string.friends_context_menu_copy_to_clipboard, { copyToClipboard(it.uid) }) { it.userId != store.state.user.id }

    private val MIN_RANK_TO_WRITE_PRIVATE = 4

    private val writePrivateInChatContextMenuItem =
        ContextMenuItem(R.string.chat_write_privately, { writePrivateInChat(it.uid) }, {
            // Requires both players to be at least rank 4, a target other than the local player,
            // and a target who is online and not in battle. For example, a rank-3 local player
            // sees this entry faded for everyone. The status flags come from the fragment's
            // connected state, and the ranks come from the store.
            it.rank >= MIN_RANK_TO_WRITE_PRIVATE &&
                    store.state.user.rank >= MIN_RANK_TO_WRITE_PRIVATE &&
                    it.userId != store.state.user.id && this.state.isUserOnline && !this.state.isUserInBattle
        })

    private val friendsContextMenuItems = listOf(
        copyToClipboardContextMenuItem,

        ContextMenuItem(R.string.friends_context_menu_remove, {
            // Removal asks for confirmation first. The text and buttons are dispatched before
            // Show, and the friend is removed only when SECOND (labelled yes) is pressed. FIRST
            // (cancel) leaves the friend list unchanged.
            dispatchDialogConfiguration(it)
            dispatchStandardDialogConfigure({ button, _ ->
                if (button == StandardDialogButton.SECOND) {
                    store.dispatch(FriendsActions.RemoveFriend(it.userId))
                }

            })
            dispatchDialogShow()
        }),

        writePrivateInChatContextMenuItem
    )

    private fun dispatchStandardDialogConfigure(onButtonClick: (StandardDialogButton, View) -> Unit) {
        // FIRST is labelled cancel and SECOND is labelled yes. The remove entry depends on this
        // pairing to decide which button confirms.
        store.dispatch(
            StandardDialogActions.Configure(
                textOnButtons = mapOf(StandardDialogButton.FIRST to localeService.getText(R.string.cancel),
                                StandardDialogButton.SECOND to localeService.getText(R.string.yes)), onClickListener = onButtonClick))
    }

    private fun dispatchDialogConfiguration(user: FriendsContextMenuUser) {
        // The confirmation text is built from a localized template with the user's uid as its
        // argument.
        store.dispatch(TextDialogActions.Configure(localeService.getText(R.string.friends_context_menu_remove_confirm, user.uid)))
    }

    private fun dispatchDialogShow() {
        store.dispatch(DialogActions.Show(DialogType.TEXT))
    }

    // For incoming requests, reject and accept dispatch immediately, with no confirmation dialog.
    private val incomingFriendsContextMenuItems = listOf(
        copyToClipboardContextMenuItem,

        ContextMenuItem(R.string.friends_context_menu_reject, { store.dispatch(FriendsActions.RejectRequest(it.userId)) }),

        ContextMenuItem(R.string.friends_context_menu_apply, { store.dispatch(FriendsActions.AcceptedRequest(it.userId)) }),

        writePrivateInChatContextMenuItem)

    private val matchMakingFriendsContextMenuItems = listOf(
        copyToClipboardContextMenuItem,

        ContextMenuItem(R.string.group_context_menu_remove, { store.dispatch(MatchmakingGroupActions.RemoveUser(it.userId)) },
                        { state.isLocalAndLeader && it.userId != store.state.user.id }),

        writePrivateInChatContextMenuItem)

    private fun getContextMenuItems(section: FriendsSection) = when (section) {
        FriendsSection.FRIENDS -> friendsContextMenuItems
        FriendsSection.INCOMING_FRIENDS -> incomingFriendsContextMenuItems
        FriendsSection.GROUP -> matchMakingFriendsContextMenuItems
        else -> listOf()
    }

    private val localeService by ServiceDelegate<LocalizationService>()

    private val soundResources by ServiceDelegate<UiSoundResources>()

    override fun onChange(state: State, oldState: State?) {
        val user = state.contextMenuUser

        if (user != null) {
            val contextMenuItems = getContextMenuItems(state.currentSection)
            if (contextMenuItems.isNotEmpty()) {
                // The "<rank>" placeholder is replaced by the user's small rank bitmap, scaled by
                // 1.2.
                contextMenuHeader.text = run {
                    // the tag is replaced by the user's rank icon
                    val imageTag = "<rank>"
                    val nickText: String = "$imageTag ${user.uid}"
                    nickText.insertImages(
                        requireContext(), arrayOf(
                            imageTag to RanksBitmaps.getSmallRankResource(
                                user.rank)), 1.2f)
                }
                contextMenu.adapter = ContextMenuListAdapter(requireContext(), user, contextMenuItems)
                // The listener keeps this user and this item list. Tapping a disabled entry skips
                // its action but still closes the menu with a click sound.
                contextMenu.setOnItemClickListener { _, _, position, _ ->
                    contextMenuItems[position].also {
                        if (it.isEnableCondition(user))
                            it.action(user)
                    }

                    hideContextMenu()
                }
                contextMenuContainer.visibility = View.VISIBLE
            } else {
                // No items for this section, so the menu request is dismissed instead of being
                // shown.
                store.dispatch(FriendsActions.HideContextMenu)
            }
        } else {
            // INVISIBLE hides the container but keeps its place in the layout.
            contextMenuContainer.visibility = View.INVISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.friends_context_menu, container, false)
    }

    private fun writePrivateInChat(uid: String) {
        // The friends panel is closed before chat is asked to open a private message to the uid.
        store.dispatch(FriendsActions.Close)
        store.dispatch(ChatActions.WritePrivateInChatFromAnySection(uid))
    }

    private fun hideContextMenu() {
        soundResources.getOrCreate(tanks.client.ui.components.R.raw.mouse_click).play()
        store.dispatch(FriendsActions.HideContextMenu)
    }

    private fun copyToClipboard(uid: String) {
        (context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
            ClipData.newPlainText(localeService.getText(R.string.user_uid_clipboard_label), uid))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A tap on the backdrop around the list closes the menu.
        contextMenuContainer.setOnClickListener { hideContextMenu() }
    }

    override fun onDestroy() {
        // Dispatches HideContextMenu when the fragment is destroyed, so the store does not keep an
        // open menu for a fragment that no longer exists.
        store.dispatch(FriendsActions.HideContextMenu)
        super.onDestroy()
    }

    private class ContextMenuListAdapter(
        private val context: Context, private val user: FriendsContextMenuUser, private val items: List<ContextMenuItem>) :
        BaseAdapter() {

        private val DISABLED_CONTEXT_MENU_ITEM_ALPHA = 0.3f

        private val localeService by ServiceDelegate<LocalizationService>()

        override fun getItem(position: Int) = items[position]

        override fun getItemId(position: Int) = position.toLong()
        override fun getCount() = items.size

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val item = items[position]
            // Recycled rows are reused. Text and alpha are set on every call, so a reused row
            // never keeps the previous entry's look.
            val view = (convertView ?: LayoutInflater.from(context).inflate(R.layout.chat_contextmenu_list_item, parent, false))
            view.findViewById<TextView>(R.id.text).apply {
                text = localeService.getText(item.textIdRes)
                // Disabled entries are drawn at 0.3 opacity, and enabled ones at full opacity.
                alpha = if (item.isEnableCondition(user)) 1f else DISABLED_CONTEXT_MENU_ITEM_ALPHA
            }
            return view
        }
    }

}
