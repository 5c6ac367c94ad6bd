/*
 * Shows the current chat channel's messages in a RecyclerView and a popup menu for one chosen
 * user, all driven by a redux store. The constructor lambda builds State from the store's chat
 * slice. onChange receives each new State with the previous one. It toggles the menu, hands the
 * state to the message adapter and decides when to jump to the last message. Menu choices dispatch
 * chat or friends actions or copy the uid to the clipboard, and then hideContextMenu closes the
 * menu. The fixed three-entry menu set up in onViewCreated is replaced by the five-entry list
 * whenever a State carries a menu user.
 */
package tanks.client.html5.mobile.lobby.components.chat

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
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.RState

import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode
import projects.tanks.multiplatform.chat.types.ChatMessage

import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.android.ui.spannable.insertImages
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.communicator.chat.ChatActions
import tanks.client.lobby.redux.communicator.chat.ChatAddress
import tanks.client.lobby.redux.communicator.chat.ChatMessageAndAddress
import tanks.client.lobby.redux.communicator.chat.ChatUser
import tanks.client.lobby.redux.friends.FriendsActions

/**
 * Alpha applied to a menu row whose isEnableCondition returns false; enabled rows get 1f.
 */
private const val DISABLED_CONTEXT_MENU_ITEM_ALPHA = 0.3f

/**
 * orEmpty turns a null channel or a channel with no stored messages into an empty list, so
 * State.messages is never null.
 */
class ChatFragment : ConnectedFragment<ChatFragment.State>({ store, _ ->
    ChatFragment.State(store.state.chat.currentChannel,
            store.state.chat.messagesByChannel[store.state.chat.currentChannel].orEmpty(),
            store.state.chat.contextMenuUser,
            store.state.chat.isNeedScroll)
}) {

    private val localeService by ServiceDelegate(LocalizationService::class, null)
    private val soundResources by ServiceDelegate(UiSoundResources::class, null)

    private lateinit var layoutManager: LinearLayoutManager
    // Created with the fragment; it receives each State in onChange before being notified.
    private val adapter = ChatMessageAdapter()
    private val recyclerView by lazyView<RecyclerView>(R.id.chat_messages_container)
    private val contextMenuContainer by lazyView<View>(R.id.chat_contextmenu_container)
    private val contextMenuHeader by lazyView<TextView>(R.id.chat_contextmenu_header)
    private val contextMenu by lazyView<ListView>(R.id.chat_contextmenu)

    // Order matters, because configureContextMenu looks items up by the clicked row position and
    // ContextMenuListAdapter draws them in this order. The two friend entries never both pass
    // their conditions: invite needs the user in neither accepted nor incoming, and accept needs
    // the user in incoming but not accepted. For an accepted friend both rows are dimmed.
    private val contextMenuItems: List<ContextMenuItem> = listOf(
            ContextMenuItem(R.string.chat_write_publicly, { user ->
                store.dispatch(ChatActions.SaveChatMessage(ChatMessageAndAddress(
                        address = ChatAddress(user.uid, ChatAddressMode.PUBLIC_ADDRESSED)
                )))
            }),
            ContextMenuItem(R.string.chat_write_privately, { user ->
                store.dispatch(ChatActions.SaveChatMessage(ChatMessageAndAddress(
                        address = ChatAddress(user.uid, ChatAddressMode.PRIVATE)
                )))
            }),
            ContextMenuItem(R.string.chat_copy_name, { user ->
                copyToClipboard(user.uid)
            }),
            ContextMenuItem(R.string.chat_context_menu_invite_to_friends, { user ->
                store.dispatch(FriendsActions.SendRequestToFriends(user.userId))
            }, { user ->
                user.userId !in store.state.friends.accepted && user.userId !in store.state.friends.incoming
            }),
            ContextMenuItem(R.string.chat_context_menu_accept_to_friends, { user ->
                store.dispatch(FriendsActions.AcceptedRequest(user.userId))
            }, { user ->
                user.userId !in store.state.friends.accepted && user.userId in store.state.friends.incoming
            })
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.chat_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // stackFromEnd fills the list from the bottom, so a short history sits next to the newest
        // message.
        layoutManager = LinearLayoutManager(requireContext())
        layoutManager.stackFromEnd = true
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // A tap on the container outside the menu list closes the menu.
        contextMenuContainer.setOnClickListener { hideContextMenu() }

        // Rows 0 to 2 here match the when branches below. configureContextMenu swaps out both the
        // adapter and the listener once onChange sees a menu user.
        contextMenu.adapter = ArrayAdapter<String>(
                requireContext(),
                R.layout.chat_contextmenu_list_item, listOf(
                localeService.getText(R.string.chat_write_publicly),
                localeService.getText(R.string.chat_write_privately),
                localeService.getText(R.string.chat_copy_name)))
        contextMenu.setOnItemClickListener { _, _, position, _ ->
            state.contextMenuUser?.uid?.let {
                when (position) {
                    0 -> store.dispatch(ChatActions.SaveChatMessage(ChatMessageAndAddress(
                            address = ChatAddress(it, ChatAddressMode.PUBLIC_ADDRESSED)
                    )))
                    1 -> store.dispatch(ChatActions.SaveChatMessage(ChatMessageAndAddress(
                            address = ChatAddress(it, ChatAddressMode.PRIVATE)
                    )))
                    2 -> {
                        copyToClipboard(it)
                    }
                }
            }
            hideContextMenu()
        }
    }

    private fun hideContextMenu() {
        // Each hide plays the click sound first, including taps outside the menu and clicks on
        // dimmed rows.
        soundResources.getOrCreate(tanks.client.ui.components.R.raw.mouse_click).play()
        store.dispatch(ChatActions.HideContextMenu)
    }

    private fun copyToClipboard(uid: String?) {
        val clipboardManager = (context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        // The clip carries a localized label plus the raw uid.
        val clip = ClipData.newPlainText(localeService.getText(R.string.user_uid_clipboard_label), uid)
        clipboardManager.setPrimaryClip(clip)
    }

    // The when branches are tested in order. A channel switch wins over a message change and
    // always jumps to the end. A first State only refreshes. If only the menu user or isNeedScroll
    // changed, the adapter gets the new State but is not notified.
    override fun onChange(state: State, oldState: State?) {
        contextMenuContainer.visible(state.contextMenuUser != null)
        state.contextMenuUser?.let { user ->
            val headerText = "<rank> " + user.uid
            val headerWithRank = headerText.insertImages(requireContext(), arrayOf("<rank>" to
                    RanksBitmaps.getSmallRankResource(user.rank)), zoom = 1.2f)
            contextMenuHeader.text = headerWithRank
            configureContextMenu(user)
        }
        adapter.state = state
        when {
            oldState == null -> adapter.notifyDataSetChanged()
            state.currentChannel != oldState.currentChannel -> {
                adapter.notifyDataSetChanged()
                recyclerView.scrollToPosition(state.messages.lastIndex)
            }
            state.messages != oldState.messages -> {
                adapter.notifyDataSetChanged()
                // canScrollVertically(1) is false when the list can't move further down, meaning
                // the reader is at the newest message. A reader scrolled up stays in place unless
                // isNeedScroll forces the jump.
                if (!recyclerView.canScrollVertically(1) || state.isNeedScroll) {
                    recyclerView.scrollToPosition(state.messages.lastIndex)
                }
                if (state.isNeedScroll) {
                    // Resetting the flag makes the forced scroll happen once. The resulting State
                    // has the same messages, so the no-change path is taken.
                    store.dispatch(ChatActions.ResetNeedScroll)
                }
            }
        }
    }

    // Runs on every State that has a menu user, not only when that user changes. Each call builds
    // a fresh adapter and a listener bound to that user.
    private fun configureContextMenu(user: ChatUser) {
        contextMenu.adapter = ContextMenuListAdapter(requireContext(), user, contextMenuItems)
        contextMenu.setOnItemClickListener { _, _, position, _ ->
            val item = contextMenuItems[position]
            // A dimmed row does nothing but still closes the menu.
            if (item.isEnableCondition(user)) item.action(user)
            hideContextMenu()
        }
    }

    // The list and channel comparisons in onChange use data-class and list equality. An equal but
    // newly built list counts as unchanged.
    data class State(val currentChannel: String?,
                     val messages: List<ChatMessage>,
                     val contextMenuUser: ChatUser?,
                     val isNeedScroll: Boolean) : RState

    // With no condition given, the item is always enabled.
    data class ContextMenuItem(
            val textIdRes: Int,
            val action: (user: ChatUser) -> Unit,
            val isEnableCondition: (user: ChatUser) -> Boolean = { true }
    )

    // Draws each item's localized text and dims the ones whose condition fails for the fixed user.
    private class ContextMenuListAdapter(private val context: Context, private val user: ChatUser,
                                         private val items: List<ContextMenuItem>) : BaseAdapter() {
        private val localeService by ServiceDelegate(LocalizationService::class, null)

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val item = getItem(position)
            // Reuses the recycled row when one is offered, and inflates a new one otherwise.
            return (convertView ?: LayoutInflater.from(context).inflate(R.layout.chat_contextmenu_list_item, parent, false)).apply {
                findViewById<TextView>(R.id.text).apply {
                    text = localeService.getText(item.textIdRes)
                    // Items whose condition fails are shown dimmed
                    alpha = if (item.isEnableCondition(user)) 1f else DISABLED_CONTEXT_MENU_ITEM_ALPHA
                }
            }
        }

        override fun getItem(position: Int): ContextMenuItem = items[position]

        override fun getCount(): Int = items.size

        // Row ids are just positions, which is enough because the list never reorders while shown.
        override fun getItemId(position: Int): Long = position.toLong()

    }
}
