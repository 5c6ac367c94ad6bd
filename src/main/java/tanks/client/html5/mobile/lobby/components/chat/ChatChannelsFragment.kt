/*
 * Shows the current chat channel name and a list of channels that can be shown or hidden, backed
 * by a redux store. The lambda given to ConnectedFragment builds State from the chat config's
 * channels, using an empty list when the config is null, and from the current channel. onChange
 * refreshes the label from that State. Picking a list item dispatches ChangeChannel, hides the
 * list and plays a click sound.
 */
package tanks.client.html5.mobile.lobby.components.chat

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView

import com.minofen.redux.RState

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.chat.ChatActions

class ChatChannelsFragment : ConnectedFragment<ChatChannelsFragment.State>({ store, _ ->
    val channels: List<String> = store.state.chatState.config?.channels ?: emptyList()

    ChatChannelsFragment.State(
        channels,
        store.state.chatState.currentChannel
    )
}) {
    private val soundResources: UiSoundResources by ServiceDelegate(UiSoundResources::class, null)
    // These views are looked up lazily from the fragment's view, so they must not be read before
    // onCreateView has returned a view.
    private val channelName: TextView by lazy { view?.findViewById<View>(R.id.chat_channel_name) as TextView }
    private val channelsList: ListView by lazy { view?.findViewById<View>(R.id.chat_channels_list) as ListView }
    private val channelSelectButton: View by lazy { view?.findViewById<View>(R.id.chat_channel_select_button) as View }

    data class State(
        val channels: List<String>,
        val currentChannel: String?
    ) : RState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.chat_channels_layout, container, false)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When no channel is selected yet, the first configured channel is chosen; with an empty
        // channel list nothing is dispatched.
        if (state.currentChannel == null && state.channels.isNotEmpty())
            store.dispatch(ChatActions.ChangeChannel(state.channels.first()))

        channelSelectButton.setOnClickListener {
            // Any visibility other than GONE counts as shown, so a click hides the list; only GONE
            // turns back into VISIBLE.
            channelsList.visibility =
                    if (channelsList.visibility != View.GONE) View.GONE else View.VISIBLE
        }
        channelsList.adapter = ArrayAdapter<String>(activity, R.layout.chat_channel_list_item, state.channels)
        channelsList.setOnItemClickListener { a, _, pos, _ ->
            store.dispatch(ChatActions.ChangeChannel(a?.getItemAtPosition(pos) as String))
            channelsList.visibility = View.GONE
            soundResources.getOrCreate(R.raw.mouse_click).play()
        }
    }

    override fun onChange(state: State, oldState: State?) {
        channelName.text = state.currentChannel
    }
}
