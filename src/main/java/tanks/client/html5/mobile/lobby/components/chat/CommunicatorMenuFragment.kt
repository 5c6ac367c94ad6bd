/*
 * Renders the communicator's top menu: a news tab, a chat tab labelled with the current channel,
 * and a drop-down list of chat channels. A selector lambda turns the shared store state into a
 * State snapshot. onChange redraws both tabs from each new snapshot. Click listeners set up in
 * onViewCreated dispatch section and channel actions back to the store. Clicking the chat tab
 * again while already in the chat section shows or hides the channel list, but only when more than
 * one channel exists.
 */
package tanks.client.html5.mobile.lobby.components.chat

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import com.minofen.redux.RState
import com.minofen.redux.Store
import tanks.client.android.ui.components.TopMenuItem
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.communicator.CommunicatorActions
import tanks.client.lobby.redux.communicator.CommunicatorSection
import tanks.client.lobby.redux.communicator.chat.ChatActions

class CommunicatorMenuFragment : ConnectedFragment<CommunicatorMenuFragment.State>(
    { store: Store<TOState>, _ ->

        val currentSection = store.state.communicator.currentSection

        /**
         * A missing chat config yields an empty channel list, so no channel is auto-selected and
         * no drop-down is offered.
         */
        val channels = store.state.chat.config?.channels ?: emptyList()
        val currentChannel = store.state.chat.currentChannel
        /**
         * Any positive unread count, such as 3, turns on the news notification flag.
         */
        val hasUnreadNews = store.state.news.unreadNewsCount > 0
        val hasUnreadMessages = store.state.chat.hasNotification

        CommunicatorMenuFragment.State(
            currentSection,
            channels,
            currentChannel,
            hasUnreadNews,
            hasUnreadMessages
        )
    }
) {

    private val soundResources: UiSoundResources by ServiceDelegate(UiSoundResources::class, null)

    private val newsItem: TopMenuItem by lazyView(R.id.newsItem)
    private val chatItem: TopMenuItem by lazyView(R.id.chatItem)
    private val channelsList: ListView by lazyView(R.id.chat_channels_list)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.communicator_menu_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Picks the first channel when none is selected yet. For example, channels ["en","ru"]
        // with no current channel dispatch ChangeChannel("en").
        if (state.currentChannel == null && state.channels.isNotEmpty()) {
            store.dispatch(ChatActions.ChangeChannel(state.channels.first()))
        }

        newsItem.setOnClickListener {
            // Clicking the news tab while it is already chosen dispatches nothing.
            if (state.currentSection != CommunicatorSection.NEWS) {
                store.dispatch(CommunicatorActions.ChangeSection(CommunicatorSection.NEWS))
            }
        }
        chatItem.setOnClickListener {
            if (state.currentSection == CommunicatorSection.CHAT) {
                // With a single channel there is nothing to choose, so the list is not toggled.
                if (state.channels.size > 1) {
                    channelsList.visibleOrGone(!(channelsList.visibility == View.VISIBLE))
                }
            } else {
                store.dispatch(CommunicatorActions.ChangeSection(CommunicatorSection.CHAT))
            }
        }

        // The adapter is filled from the channel names in the state at the time the view is
        // created.
        channelsList.adapter = ArrayAdapter(
            requireContext(),
            R.layout.chat_channel_list_item,
            state.channels
        )
        channelsList.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val channelName = parent?.getItemAtPosition(position) as String
                store.dispatch(ChatActions.ChangeChannel(channelName))
                // Hides the list after a pick, then plays a click sound.
                channelsList.nonDisplay()
                soundResources.getOrCreate(R.raw.mouse_click).play()
            }
    }

    override fun onChange(state: State, oldState: State?) {
        // Any section switch hides the channel list. On the first call oldState is null, so the
        // sections differ and the list is hidden.
        if (state.currentSection != oldState?.currentSection) {
            channelsList.nonDisplay()
        }

        newsItem.chosen = state.currentSection == CommunicatorSection.NEWS
        newsItem.notification = state.hasUnreadNews

        chatItem.chosen = state.currentSection == CommunicatorSection.CHAT
        // With no channel chosen, the chat tab shows an empty label.
        chatItem.text = state.currentChannel ?: ""
        chatItem.notification = state.hasUnreadMessages
        // Shows the arrow under the same condition the chat click uses to toggle the list: chat
        // section active and more than one channel.
        chatItem.showDropDownButton = state.currentSection == CommunicatorSection.CHAT && state.channels.size > 1
    }

    // Snapshot of the store slices this menu reads; as a data class it compares by field values.
    data class State(
        val currentSection: CommunicatorSection,
        val channels: List<String>,
        val currentChannel: String?,
        val hasUnreadNews: Boolean,
        val hasUnreadMessages: Boolean
    ) : RState

}
