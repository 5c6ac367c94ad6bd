package alternativa.tanks.battle.modes

import alternativa.tanks.hostWorld
import alternativa.math.Vector3
import alternativa.tanks.World
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.LocalTankComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.SetHealthMessage
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.entity.BattleEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

/**
 * The team battle's target rules: the game mode learns the local team when the local tank spawns,
 * and from then on its evaluators spare that team's tanks and aim at the others.
 */
@RunWith(RobolectricTestRunner::class)
class TeamTargetRulesTest {
    private val world = hostWorld()
    private lateinit var mode: GameModeTDM
    private val gameModeEntity = world.createEntity { mode = createComponent<GameModeTDM>() }
    private val localTank = tank(1, BattleTeam.NONE).apply { createComponent<LocalTankComponent>() }
    private val blueTank = tank(2, BattleTeam.BLUE)
    private val redTank = tank(3, BattleTeam.RED)

    @After
    fun closeWorld() = world.close()

    /** A living tank of the given team, as the battle's tank components hold it. */
    private fun tank(id: Long, team: BattleTeam): BattleEntity = world.createEntity {
        createComponent<TankComponent> {
            init(id)
            this.team = team
        }
        createComponent<HealthComponent> { init(100f) }
    }.apply { send(SetHealthMessage[100f]) }

    private fun spawnLocalTank(team: BattleTeam) =
        localTank.send(SpawnMessage(Vector3(), Vector3(), 100, 1, team))

    private fun railgun(target: BattleEntity) = mode.railgunTargetEvaluator.getHitEfficiency(target)

    @Test
    fun beforeTheLocalTankSpawnsNoTankCountsAsATeammate() {
        assertEquals(1f, railgun(blueTank), 0f)
        assertEquals(1f, railgun(redTank), 0f)
    }

    @Test
    fun afterTheSpawnEveryEvaluatorSparesTheLocalTeam() {
        spawnLocalTank(BattleTeam.BLUE)

        assertEquals(0f, railgun(blueTank), 0f)
        assertEquals(1f, railgun(redTank), 0f)
        assertEquals(0f, mode.commonTargetEvaluator.getTargetPriority(blueTank, 100f, 0f, 1000f, 1f), 0f)
        assertTrue(mode.commonTargetEvaluator.getTargetPriority(redTank, 100f, 0f, 1000f, 1f) > 0f)
        assertEquals(0f, mode.ricochetTargetEvaluator.getTargetPriority(blueTank, 0, 100f, 1000f, 0f, 1f), 0f)
        assertTrue(mode.ricochetTargetEvaluator.getTargetPriority(redTank, 0, 100f, 1000f, 0f, 1f) > 0f)
        // The healing weapon ranks a teammate by its need, an enemy as a target to damage.
        assertEquals(1f, mode.isisTargetEvaluator.getTargetPriority(blueTank), 0f)
        assertEquals(2f, mode.isisTargetEvaluator.getTargetPriority(redTank), 0f)
        // The spawned local tank is now on the field.
        assertEquals(localTank, mode.tanksOnField.getTank(1))
    }

    @Test
    fun aDeadEnemyIsNoTarget() {
        spawnLocalTank(BattleTeam.BLUE)
        redTank.send(SetHealthMessage[0f])

        assertEquals(0f, railgun(redTank), 0f)
        assertEquals(0f, mode.commonTargetEvaluator.getTargetPriority(redTank, 100f, 0f, 1000f, 1f), 0f)
    }

    @Test
    fun aSpawnInTheOtherTeamTurnsTheTargets() {
        spawnLocalTank(BattleTeam.BLUE)
        spawnLocalTank(BattleTeam.RED)

        assertEquals(1f, railgun(blueTank), 0f)
        assertEquals(0f, railgun(redTank), 0f)
        assertEquals(0f, mode.commonTargetEvaluator.getTargetPriority(redTank, 100f, 0f, 1000f, 1f), 0f)
    }
}
