/*
 * Checks MineBattleComponent on a mine entity that also holds a MineStateComponent, in a world
 * with a deathmatch mode entity and flat collision ground. The component reports back through two
 * callbacks, which append "remove" and "hit" strings to `calls`. A trigger shows up as a
 * FullStateCorrectionMessage reaching a Tank entity, and each Tank counts those. layMine sends the
 * init, add-to-battle, install and activation messages in that order. Tests then call checkTrigger
 * directly through Tank.drive, or let the world's own frames do it through runWorld.
 */
package alternativa.tanks.models.battle.battlefield.mine.component

import alternativa.tanks.hostWorld
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.tanks.World
import alternativa.tanks.battle.modes.GameModeDM
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.models.battle.battlefield.mine.MineState
import alternativa.tanks.models.battle.battlefield.mine.message.DeactivateMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.ExplodeMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.InitMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.InstallMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.MineActivationCompleteMessage
import alternativa.tanks.physics.TankBody
import android.os.Looper
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSystemClock
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

/**
 * A mine as BattleMinesModel builds it: laid on the ground below where it was put, set off only by
 * an active tank of another player and another team touching it, and taken off the field,
 * through the model's callbacks, when it explodes or is deactivated.
 */
@RunWith(RobolectricTestRunner::class)
class MineBattleComponentTest {
    private val world = hostWorld()

    /** What the mine asked the model to do: "hit target" and "remove mine/owner". */
    private val calls = ArrayList<String>()
    /**
     * Filled inside the config block right after the component is created, so tests can read
     * `installed` later.
     */
    private lateinit var state: MineStateComponent
    /**
     * Property initializers and the init block run in declaration order, so this entity is built
     * before the mode entity and the ground that the init block adds.
     */
    private val mine = world.createEntity {
        createComponent<MineStateComponent>()
        state = getComponent()
        createComponent<MineBattleComponent> {
            // The remove callback receives the mine id and owner, giving "remove 5/1" for
            // layMine's mine. The hit callback records only the position's z, which is how the
            // explosion test sees that the mine lies on the ground (0.0).
            init(100f, { id, owner -> calls.add("remove $id/$owner") }, { target, position, _ ->
                calls.add("hit $target at ${position.z}")
            })
        }
    }
    private val battle = mine.getComponent<MineBattleComponent>()

    /**
     * This runs after the properties above, so the mode and ground exist before any test sends a
     * message.
     */
    init {
        world.createEntity { createComponent<GameModeDM>() }
        // Flat ground, its top at z = 0.
        world.setCollisionGeometry(listOf(CollisionBox(Vector3(5000f, 5000f, 10f), 255).apply {
            transform.setPosition(0f, 0f, -10f)
            calculateAABB()
        }))
    }

    @After
    fun closeWorld() = world.close()

    /** An active tank standing on the mine; it records the state corrections the mine asks of it. */
    private inner class Tank(id: Long, team: BattleTeam) {
        // Holds only Unit values, so its size counts the corrections delivered.
        val corrections = ArrayList<Unit>()
        val body = Body(1000f, Vector3(300f, 500f, 100f))
        // The id and team set here are what the tests vary to make a tank the owner, a teammate or
        // an enemy.
        val entity = world.createEntity {
            createComponent<TankComponent> {
                init(id)
                this.team = team
            }
            createComponent<TankBodyComponent> {
                tankBody = TankBody(this@Tank.body, Vector3(150f, 250f, 50f)).apply {
                    tankCollisionBox = CollisionBox(Vector3(150f, 250f, 50f), 0xB)
                    this@Tank.body.addCollisionShape(tankCollisionBox)
                }
            }
        }

        init {
            // Subscribed before the tank is activated and placed, so no correction sent afterwards
            // is missed.
            entity.on(FullStateCorrectionMessage::class) { corrections.add(Unit) }
            // Every tank starts ACTIVE; the "dead" tank in the second test sends DEAD after
            // construction to override this.
            entity.send(ClientTankStateMessage[ClientTankState.ACTIVE])
            moveTo(0f)
        }

        fun moveTo(x: Float) {
            // At z 50 the tank's box, 50 high on each side of its centre, rests on the ground,
            // whose top is at 0. x 0 puts it over the mine, and the tests use x 1000 for away.
            body.state.position.init(x, 0f, 50f)
            // Derived data is recomputed after every move, so the next check sees the new
            // position.
            body.calcDerivedData()
        }

        // Calls the trigger check directly, with no world frames involved.
        fun drive() = battle.checkTrigger(body)
    }

    /** Lays mine 5 of owner 1, of [team], put 40 above the ground, and arms it. */
    private fun layMine(team: BattleTeam, active: Boolean = true) {
        // The mine is put at z 40 here, yet the first test reads z 0 afterwards. Id 5 and owner 1
        // are what the remove callback reports.
        mine.send(InitMineMessage(Vector3(0f, 0f, 40f), 5, 1, MineState.NOT_ACTIVE))
        mine.send(AddToBattleMessage)
        mine.send(InstallMineMessage(team, false))
        // `active = false` leaves the mine unarmed, so a test can check that an unarmed mine stays
        // quiet.
        if (active) mine.send(MineActivationCompleteMessage)
    }

    @Test
    fun anEnemyTouchingTheMineIsCorrectedOnceUntilItLeavesAndComesBack() {
        layMine(BattleTeam.RED)
        assertEquals("laid on the ground", 0f, battle.position.z, 1e-3f)
        val enemy = Tank(2, BattleTeam.BLUE)

        // Two checks while the tank stays on the mine still give a single correction.
        enemy.drive()
        enemy.drive()
        assertEquals(1, enemy.corrections.size)

        // Leaving the mine and coming back makes it trigger for that tank again, which gives the
        // second correction.
        enemy.moveTo(1000f)
        enemy.drive()
        enemy.moveTo(0f)
        enemy.drive()
        assertEquals(2, enemy.corrections.size)
    }

    @Test
    fun theOwnerTeammatesAndTanksNotActiveDoNotSetItOff() {
        layMine(BattleTeam.RED)
        val owner = Tank(1, BattleTeam.RED)
        val teammate = Tank(3, BattleTeam.RED)
        // `apply` runs after the Tank's init, so DEAD replaces the ACTIVE state set there.
        val dead = Tank(4, BattleTeam.BLUE).apply { entity.send(ClientTankStateMessage[ClientTankState.DEAD]) }
        listOf(owner, teammate, dead).forEach { it.drive() }

        assertEquals(listOf(0, 0, 0), listOf(owner, teammate, dead).map { it.corrections.size })
    }

    @Test
    fun withoutTeamsEveryOtherTankSetsItOffOnceArmed() {
        layMine(BattleTeam.NONE, active = false)
        val other = Tank(2, BattleTeam.NONE)
        other.drive()
        assertEquals("not yet armed", 0, other.corrections.size)

        mine.send(MineActivationCompleteMessage)
        other.drive()
        assertEquals(1, other.corrections.size)
    }

    @Test
    fun anExplosionHitsItsTargetAndRemovesTheMineADummyOnlyRemovesIt() {
        layMine(BattleTeam.RED)
        // In the first explosion the hit is reported before the removal; in the second, with true,
        // only the removal is reported.
        mine.send(ExplodeMineMessage(2, false))
        assertEquals(listOf("hit 2 at 0.0", "remove 5/1"), calls)
        assertFalse(state.installed)

        calls.clear()
        // The same mine entity is laid again after the first explosion, and `calls` is cleared
        // first so only the second explosion's calls are compared.
        layMine(BattleTeam.RED)
        mine.send(ExplodeMineMessage(2, true))
        assertEquals(listOf("remove 5/1"), calls)
    }

    @Test
    fun theWorldsFramesCheckTheMineUntilItIsDeactivated() {
        layMine(BattleTeam.RED)
        val enemy = Tank(2, BattleTeam.BLUE)
        enemy.moveTo(1000f)
        // Registers the body with the world so that its frames check it against triggers such as
        // the mine.
        world.addTriggerAwareBody(enemy.body)
        world.startTicking()
        val removed = ArrayList<Unit>()
        // Subscribed after the mine is laid, so only the removal caused by deactivation is
        // counted.
        mine.on(RemoveFromBattleMessage::class) { removed.add(Unit) }

        // The first 100 ms pass with the tank away from the mine; the next 100 ms pass with it on
        // the mine, which gives exactly one correction.
        runWorld(100)
        enemy.moveTo(0f)
        runWorld(100)
        assertEquals(1, enemy.corrections.size)

        // Deactivation calls the remove callback and sends RemoveFromBattleMessage to the mine
        // entity. Later frames with the tank back on the spot add no correction.
        mine.send(DeactivateMineMessage())
        assertEquals(listOf("remove 5/1"), calls)
        assertEquals(1, removed.size)
        enemy.moveTo(1000f)
        runWorld(100)
        enemy.moveTo(0f)
        runWorld(100)
        assertEquals("a removed mine is checked no more", 1, enemy.corrections.size)
    }

    /** Moves the clock on by [ms] and lets the World run the frame that is then due. */
    private fun runWorld(ms: Long) {
        // The frames wait for the clock rather than move it, one due every 10 ms.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(10))
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms))
        // Idling the main looper runs the tasks that are now due, among them the frame callbacks
        // that drive the World.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
