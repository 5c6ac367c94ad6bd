package alternativa.tanks.models.battle.battlefield

import alternativa.osgi.OSGi
import alternativa.client.registry.ModelRegistry
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.getUser
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.onSpaces
import com.obraro.mobile.HostGLES20
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tanks.client.lobby.redux.battle.hud.BattlePauseActions

/**
 * The end of a battle's round and the start of the next, as the game server calls them on the
 * battlefield of a battle the player is in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["alternativa.tanks.models.battle.battlefield.round"])
class BattleRoundTest : ProgramTest() {

    /**
     * The round ends: the battle is no longer active and the player's tank is disabled. The round
     * restarts: the battle is active again, the auto-pause the player had idled into is over, and
     * the tank leaves the field to be spawned anew.
     */
    @Test
    fun theServerEndsTheRoundThenRestartsIt() {
        program.enter()
        val model = OSGi.getInstance().getService(ModelRegistry::class).getModel(BattlefieldModel::class)
        val tankId = onSpaces {
            val battlefield = program.battleObject(BattlefieldModel::class)
            assertTrue(program.battleService.isBattleActive)
            program.call(battlefield, model._battleFinishId)
            assertFalse(program.battleService.isBattleActive)
            assertEquals(ClientTankState.DISABLED, program.localTank()!!.getComponent(TankComponent::class).state)
            program.localTank()!!.getUser().id
        }

        // As the tank's AutoPauseComponent puts the battle in pause once the player idles.
        program.store.dispatch(BattlePauseActions.PauseActivated(60_000))
        assertTrue(program.host.runUntil(10_000) { program.store.state.battlePauseState.inAutoPauseMode })
        onSpaces {
            val tanksOnField = program.battleService.world.getBaseGameMode().tanksOnField
            assertNotNull(tanksOnField.getTank(tankId))
            program.call(program.battleObject(BattlefieldModel::class), model._battleRestartId)
            assertTrue(program.battleService.isBattleActive)
            assertNull(tanksOnField.getTank(tankId))
        }
        assertTrue(program.host.runUntil(10_000) { !program.store.state.battlePauseState.inAutoPauseMode })
    }
}
