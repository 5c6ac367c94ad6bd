package tanks.client.lobby.models.other.reconnect

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import osgi.TanksServicesModelsBaseKtActivator
import tanks.client.lobby.models.SpacePeer

/**
 * The server moves the player to another server: the move reaches the object's reconnect model,
 * which asks the server for the reconnection before any new connection opens.
 */
@RunWith(RobolectricTestRunner::class)
class MoveUserToServerModelTest {

    private val peer = SpacePeer()

    @Before
    fun start() {
        peer.start()
        // The codecs and method ids, as the program's generated activators register them (the
        // commons one is still left out of the build, so its move id is registered here), then
        // the two models as LobbyModelsActivator adds them.
        TanksServicesModelsBaseKtActivator().start()
        peer.modelRegistry.register(MOVE_USER_TO_SERVER_MODEL_ID, MOVE)
        peer.modelRegistry.add(ReconnectModel())
        peer.modelRegistry.add(MoveUserToServerModel())
    }

    @After
    fun stop() = peer.stop()

    @Test
    fun aMoveAsksTheServerToReconnect() {
        peer.openSpace()
        peer.loadClass(MOVE_USER_TO_SERVER_MODEL_ID, RECONNECT_MODEL_ID)
        peer.loadObject(3000, modelsWithData = 1) {
            // ReconnectCC: an empty config url template, then server number 1.
            writeLong(RECONNECT_MODEL_ID); writeInt(0); writeInt(1)
        }

        peer.send { writeLong(3000); writeLong(MOVE); writeInt(2) }

        val wantToReconnect = peer.receive()
        assertEquals(3000L, wantToReconnect.getLong())
        assertEquals(WANT_TO_RECONNECT, wantToReconnect.getLong())
        assertEquals(0, wantToReconnect.remaining())
    }

    private companion object {
        const val MOVE_USER_TO_SERVER_MODEL_ID = 6847548337746045159L
        const val MOVE = 6804704577056023949L
        const val RECONNECT_MODEL_ID = 6492191529573968679L
        const val WANT_TO_RECONNECT = 3513435779451085592L
    }
}
