package tanks.client.lobby.models

import alternativa.handler.PlatformHandler
import android.os.Handler
import android.os.Looper
import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import tanks.client.lobby.redux.LobbyReduxAndroidActivator
import tanks.client.lobby.redux.TOState

/**
 * The lobby store as LobbyReduxAndroidActivator builds it on the main thread, beside a [SpacePeer]
 * already started: the models in the peer's space reach it through the gateway, as in the program.
 */
class LobbyStore(private val peer: SpacePeer) {

    lateinit var store: Store<TOState>

    @Suppress("UNCHECKED_CAST")
    val gateway: ReduxToModelGateway<TOState>
        get() = peer.osgi.getService(ReduxToModelGateway::class) as ReduxToModelGateway<TOState>

    fun start() {
        // The services live in one registry for the whole process: drop what an earlier test left.
        stop()
        peer.osgi.registerService(PlatformHandler::class, PlatformHandler(Handler(Looper.getMainLooper())), "ui")
        LobbyReduxAndroidActivator().start(peer.osgi)
        @Suppress("UNCHECKED_CAST")
        store = peer.osgi.getService(Store::class) as Store<TOState>
    }

    fun stop() {
        peer.osgi.unregisterService(Store::class)
        peer.osgi.unregisterService(ReduxToModelGateway::class)
        peer.osgi.unregisterService<PlatformHandler>("ui")
    }

    /** Runs the main looper, where the models' actions reach the store, until [condition] holds. */
    fun await(condition: (TOState) -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition(store.state)) return
            assertTrue("the store never reached the state awaited", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        }
    }
}
