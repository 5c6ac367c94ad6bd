package com.obraro.mobile

import alternativa.osgi.OSGi
import alternativa.osgi.service.storage.StorageServiceAndroid
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankComponent
import com.minofen.redux.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import server.StandInServer
import server.StartData
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.entrance.LoginByPasswordAction
import tanks.client.lobby.redux.matchmaking.MatchmakingActions
import java.io.File

/**
 * The program as a player runs it against the stand-in game server: it starts, the player logs in,
 * queues for a battle from the lobby, and the battle loads in a space of its own; the player's
 * tank is spawned there and the battle screen is shown.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class])
class QueueForBattleTest {

    private lateinit var server: StandInServer
    private lateinit var host: ProgramHost

    @Before
    fun start() {
        server = StandInServer(StartData.read(File(StartData.DEFAULT_PATH)), 0).start()
        System.setProperty(DataCenterInformation.SERVER_PROPERTY, "127.0.0.1:${server.port}")
        // A first start plays the offline tutorial; this player has played it.
        StorageServiceAndroid(RuntimeEnvironment.getApplication()).storage.putBoolean(TUTORIAL_COMPLETE_KEY, true)
        host = ProgramHost.launch()
    }

    @After
    fun stop() {
        host.stop()
        server.stop()
        System.clearProperty(DataCenterInformation.SERVER_PROPERTY)
    }

    @Test
    fun aPlayerWhoQueuesEntersTheBattleWithItsTankSpawned() {
        assertTrue("no entrance", host.runUntil(TIMEOUT_MILLIS) { host.screenName()?.startsWith("EntranceFragment") == true })
        store.dispatch(LoginByPasswordAction.SetLogin("tester"))
        store.dispatch(LoginByPasswordAction.SetPassword("secret"))
        store.dispatch(LoginByPasswordAction.Login)
        assertTrue("no lobby", host.runUntil(TIMEOUT_MILLIS) { host.screenName()?.startsWith("LobbyFragment") == true })

        store.dispatch(MatchmakingActions.Play(MatchmakingMode.DM_ONLY))

        assertTrue("no battle screen", host.runUntil(TIMEOUT_MILLIS) { host.screenName()?.startsWith("BattleFragment") == true })
        assertTrue("the tank was not spawned", host.runUntil(TIMEOUT_MILLIS) { localTank()?.first == ClientTankState.ACTIVE })
        assertEquals(1, localTank()!!.second.toInt())
    }

    /** The local tank's state and incarnation, read on the spaces thread, where the battle runs. */
    private fun localTank(): Pair<ClientTankState, Short>? = onSpaces {
        OSGi.getInstance().getServiceUnsafe(BattleService::class)?.world
            ?.findEntityByTag("LocalTank")?.getComponent(TankComponent::class)?.let { it.state to it.incarnationId }
    }

    @Suppress("UNCHECKED_CAST")
    private val store: Store<TOState>
        get() = OSGi.getInstance().getService(Store::class) as Store<TOState>

    private companion object {
        const val TIMEOUT_MILLIS = 30_000L
        const val TUTORIAL_COMPLETE_KEY = "battle_tutorial_complete"
    }
}
