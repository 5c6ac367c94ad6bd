package tanks.client.lobby.models.lobby

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tanks.client.lobby.models.SpacePeer

/**
 * The users counter model loaded into a space the way the network client loads it: a device
 * without an id asks for one, keeps the one the server gives, and reports it when the counter's
 * object loads again.
 */
@RunWith(RobolectricTestRunner::class)
class UsersCounterPanelModelTest {

    private val peer = SpacePeer()

    @Before
    fun start() {
        peer.start()
        // As LobbyModelsActivator and the generated panel activator register them.
        peer.modelRegistry.add(UsersCounterPanelModel())
        peer.modelRegistry.register(MODEL_ID, SAVE_UNIQUE_USER_ID)
    }

    @After
    fun stop() = peer.stop()

    @Test
    fun aDeviceWithoutIdAsksForOneKeepsItAndReportsItOnTheNextLoad() {
        peer.openSpace()
        peer.loadClass(MODEL_ID)

        peer.loadObject(2000)
        val askForId = peer.receive()
        assertEquals(2000L, askForId.getLong())
        assertEquals(HAS_NOT_UNIQUE_USER_ID, askForId.getLong())
        assertEquals(0, askForId.remaining())

        peer.send { writeLong(2000); writeLong(SAVE_UNIQUE_USER_ID); writeLong(7_700_000_000L) }
        peer.loadObject(2001)
        val reportId = peer.receive()
        assertEquals(2001L, reportId.getLong())
        assertEquals(RECEIVE_UNIQUE_USER_ID, reportId.getLong())
        assertEquals(7_700_000_000L, reportId.getLong())
    }

    private companion object {
        const val MODEL_ID = 6987133563177029220L
        const val SAVE_UNIQUE_USER_ID = 9006618999845515525L
        const val HAS_NOT_UNIQUE_USER_ID = 735819020173389993L
        const val RECEIVE_UNIQUE_USER_ID = 8477726141190698081L
    }
}
