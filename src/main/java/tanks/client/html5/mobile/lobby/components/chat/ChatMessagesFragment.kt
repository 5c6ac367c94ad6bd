/*
 * Shows the chat messages of the current channel in a bottom-stacked RecyclerView, plus a context
 * menu for whichever chat user the store marks as selected. The constructor lambda projects the
 * redux store into a State, and onChange reacts to each new State by showing or hiding the menu,
 * refreshing the message adapter and deciding whether to scroll. onCreateView must run before
 * onChange, because onChange uses the recyclerView and layoutManager set there. Menu clicks
 * dispatch chat or friends actions, or copy the uid, and always end in hideContextMenu.
 */
package tanks.client.html5.mobile.lobby.components.chat

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import alternativa.osgi.service.locale.LocalizationService
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.minofen.redux.RState
import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode
import projects.tanks.multiplatform.chat.types.ChatMessage
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.android.ui.spannable.insertImages
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.chat.ChatActions
import tanks.client.lobby.redux.chat.ChatAddress
import tanks.client.lobby.redux.chat.ChatMessageAndAddress
import tanks.client.lobby.redux.chat.ChatUser
import tanks.client.lobby.redux.friends.FriendsActions

/**
 * Takes the message list for the current channel, falling back to an empty list when
 * messagesByChannel has no entry for that key.
 */
class ChatMessagesFragment : ConnectedFragment<ChatMessagesFragment.State>({ store, _ ->
    State(
            store.state.chatState.currentChannel,
            store.state.chatState.messagesByChannel[store.state.chatState.currentChannel] ?: emptyList(),
            store.state.chatState.contextMenuUser,
            store.state.chatState.isNeedScroll
    )
}) {

    // A menu entry: isEnableCondition defaults to always true, so only entries that pass a
    // predicate can be dimmed and ignored.
    data class ContextMenuItem(
            val textIdRes: Int,
            val action: (ChatUser) -> Unit,
            val isEnableCondition: (ChatUser) -> Boolean = { true }
    )

    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)
    private val soundResources: UiSoundResources by ServiceDelegate(UiSoundResources::class, null)

    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var recyclerView: RecyclerView

    private val adapter = ChatMessageAdapter()

    // These lazy lookups cast the result to a non-null view, so the first access throws if the
    // fragment has no view yet. After that the first found view is cached for the fragment's
    // lifetime.
    private val contextMenuContainer by lazy { view?.findViewById<View>(R.id.chat_contextmenu_container) as View }
    private val contextMenuHeader by lazy { view?.findViewById<TextView>(R.id.chat_contextmenu_header) as TextView }
    private val contextMenu by lazy { view?.findViewById<ListView>(R.id.chat_contextmenu) as ListView }

    // configureContextMenu maps a tapped row to an entry by its index, so this order is the
    // display order. Example: if the user is in incoming but not in accepted, "invite" is dimmed
    // and "accept" is active; if the user is in neither list, the reverse holds.
    private val contextMenuItems = listOf(
            ContextMenuItem(R.string.chat_write_publicly, { user: ChatUser ->
                store.dispatch(ChatActions.SaveChatMessage(ChatMessageAndAddress(address = ChatAddress(user.uid,
                        ChatAddressMode.PUBLIC_ADDRESSED))))
            }),
            ContextMenuItem(R.string.chat_write_privately, { user: ChatUser ->
                store.dispatch(ChatActions.SaveChatMessage(ChatMessageAndAddress(address = ChatAddress(user.uid,
                        ChatAddressMode.PRIVATE))))
            }),
            ContextMenuItem(R.string.chat_copy_name, { user: ChatUser ->
                copyToClipboard(user.uid)
            }),
            ContextMenuItem(R.string.chat_context_menu_invite_to_friends, { user: ChatUser ->
                store.dispatch(FriendsActions.SendRequestToFriends(user.userId))
            }, { user ->
                !store.state.friends.accepted.contains(user.userId) && !store.state.friends.incoming.contains(user.userId)
            }),
            ContextMenuItem(R.string.chat_context_menu_accept_to_friends, { user: ChatUser ->
                store.dispatch(FriendsActions.AcceptedRequest(user.userId))
            }, { user ->
                !store.state.friends.accepted.contains(user.userId) && store.state.friends.incoming.contains(user.userId)
            })
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.chat_messages_layout, container, false).apply {
            recyclerView = findViewById(R.id.chat_messages_container)
            // Gives the adapter the current state before it is attached, so the first layout has
            // data.
            adapter.state = state

            layoutManager = LinearLayoutManager(activity.applicationContext)
            // Stacking from the end keeps a short message list pinned to the bottom, next to the
            // newest message.
            layoutManager.stackFromEnd = true

            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
        }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tapping the backdrop around the menu closes it.
        contextMenuContainer.setOnClickListener { hideContextMenu() }

        val adapterItems = listOf(
                localeService.getText(R.string.chat_write_publicly),
                localeService.getText(R.string.chat_write_privately),
                localeService.getText(R.string.chat_copy_name))

        contextMenu.adapter = ArrayAdapter<String>(activity, R.layout.chat_contextmenu_list_item, adapterItems)
        // Rows 0–2 match adapterItems by position. Without a selected uid, nothing is dispatched,
        // but the menu is still hidden.
        contextMenu.setOnItemClickListener { _: AdapterView<*>, _: View, i: Int, _: Long ->
            state.contextMenuUser?.uid?.let { uid ->
                when (i) {
                    0 -> {
                        store.dispatch(ChatActions.SaveChatMessage(ChatMessageAndAddress(address = ChatAddress(uid,
                                ChatAddressMode.PUBLIC_ADDRESSED))))
                    }

                    1 -> {
                        store.dispatch(ChatActions.SaveChatMessage(ChatMessageAndAddress(address = ChatAddress(uid,
                                ChatAddressMode.PRIVATE))))
                    }

                    2 -> {
                        copyToClipboard(uid)
                    }
                }
            }

            hideContextMenu()
        }
    }

    // Plays the click sound for every close, including backdrop taps, then dispatches
    // HideContextMenu.
    private fun hideContextMenu() {
        soundResources.getOrCreate(tanks.client.ui.components.R.raw.mouse_click).play()
        store.dispatch(ChatActions.HideContextMenu)
    }

    private fun copyToClipboard(uid: String) {
        (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText(localeService.getText(R.string.user_uid_clipboard_label), uid))
    }

    override fun onChange(state: State, oldState: State?) {
        state.contextMenuUser?.let {
            // The "<rank>" placeholder is replaced by the user's small rank bitmap, scaled 1.2
            // times.
            contextMenuHeader.text = "<rank> ${it.uid}".insertImages(view.context, arrayOf("<rank>" to RanksBitmaps.getSmallRankResource(it.rank)), 1.2f)
            // Each state that has a selected user builds a new adapter and listener, replacing the
            // fixed three-item setup from onViewCreated.
            configureContextMenu(it)
            contextMenuContainer.visibility = View.VISIBLE
        } ?: run {
            // INVISIBLE rather than GONE keeps the container's layout space reserved.
            contextMenuContainer.visibility = View.INVISIBLE
        }

        adapter.state = state
        // Only the first branch that matches runs, so scrolling is considered only when the
        // channel is unchanged and the message list differs.
        when {
            // first call after the view is created
            oldState == null -> adapter.notifyDataSetChanged()

            state.currentChannel != oldState.currentChannel -> {
                adapter.notifyDataSetChanged()
            }

            state.messages != oldState.messages -> {
                adapter.notifyDataSetChanged()

                // canScrollVertically(1) is false when the list is already at the bottom. In that
                // case, or when a scroll was requested, it scrolls to messages.size (for example,
                // position 10 with 10 messages).
                if (!recyclerView.canScrollVertically(1) || state.isNeedScroll) {
                    recyclerView.smoothScrollToPosition(state.messages.size)
                }

                // Clearing the flag means later message updates auto-scroll only while the reader
                // is already at the bottom.
                if (state.isNeedScroll) {
                    store.dispatch(ChatActions.ResetNeedScroll)
                }
            }
        }
    }

    // Bound to one user: each row is dimmed when its condition fails for that user.
    private class ContextMenuListAdapter(
            private val context: Context,
            private val user: ChatUser,
            private val items: List<ContextMenuItem>
    ) : BaseAdapter() {

        private val DISABLED_CONTEXT_MENU_ITEM_ALPHA = 0.3f

        private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): ContextMenuItem {
            return items[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val item = getItem(position)

            val inflater = LayoutInflater.from(context)
            // Reuses a recycled row view when there is one, instead of inflating a new one.
            val view = convertView ?: inflater.inflate(R.layout.chat_contextmenu_list_item, parent, false)

            val itemText = view.findViewById<TextView>(R.id.text)
            itemText.text = localeService.getText(item.textIdRes)
            // Disabled rows stay visible and tappable but are drawn at 30% opacity.
            itemText.alpha = if (item.isEnableCondition(user)) 1.0f else DISABLED_CONTEXT_MENU_ITEM_ALPHA

            return view
        }
    }

    private fun configureContextMenu(user: ChatUser) {
        contextMenu.adapter = ContextMenuListAdapter(activity, user, contextMenuItems)
        // A tap on a disabled row skips its action but still closes the menu.
        contextMenu.setOnItemClickListener { _: AdapterView<*>, _: View, i: Int, _: Long ->
            val item = contextMenuItems[i]
            if (item.isEnableCondition(user)) {
                item.action(user)
            }

            hideContextMenu()
        }
    }

    // As a data class, State compares by value, which the inequality checks in onChange depend on.
    data class State(val currentChannel: String?, val messages: List<ChatMessage>, val contextMenuUser: ChatUser?, val isNeedScroll: Boolean) : RState

}
