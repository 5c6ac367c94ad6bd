/*
 * Connects the chat server model to the redux store. On load it configures the store, then
 * forwards SendMessage and ChangeChannel actions to the server. Messages pushed by the server
 * become store actions. On unload it drops the subscription, then dispatches ChatUnloaded.
 */
package tanks.client.lobby.models.chat

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.chat.models.chat.chat.ChatModelBase
import projects.tanks.multiplatform.chat.types.ChatMessage
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.communicator.chat.ChatActions

class ChatModel : ChatModelBase(),  ObjectLoadListener, ObjectUnloadListener {
    override fun objectLoaded() {

        gateway.dispatch(ChatActions.Configure(initParam))
        // Handlers are registered under this instance as key, which objectUnloaded uses to remove
        // them.
        gateway.subscribe(this) {
            add(ChatActions.SendMessage::class) {
                // The channel comes from store state at send time, not from the action; the !!
                // throws if no current channel has been set.
                server.sendMessage(
                        it.targetUserName,
                        it.addressMode,
                        gateway.store.state.chat.currentChannel!!,
                        it.message)
            }
            add(ChatActions.ChangeChannel::class) { server.changeChannel(it.channel) }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
        gateway.dispatch(ChatActions.ChatUnloaded)
    }

    override fun cleanUsersMessages(uid: String) {
        gateway.dispatch(ChatActions.CleanUsersMessages(uid))
    }

    override fun showMessages(messages: List<ChatMessage>) {
        gateway.dispatch(ChatActions.AddMessages(messages))
    }

    override fun updateTypingSpeedAntifloodParams(symbolCost: Int, enterCost: Int) {

    }

    /**
     * Resolved through ServiceDelegate rather than the constructor, so it is only reached once the
     * object is loaded.
     */
    internal val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
}
