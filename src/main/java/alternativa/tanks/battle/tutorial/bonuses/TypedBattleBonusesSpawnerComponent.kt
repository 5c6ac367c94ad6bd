/*
 * Runs the tutorial's typed bonus spawning. init keeps only the spawn points whose type has a game
 * object id. EnableTypedBonusesSpawn marks each of those points on the map and schedules its first
 * drop, and SpawnTypedBonus drops one bonus at a given position. Scheduled drops are held as timed
 * tasks, which tick runs at the start of a frame once their game time has passed. Each spawned
 * bonus id maps to its type until a tank touches it. Bonuses dropped from a spawn point also map
 * to that point, so taking one schedules the next drop there RESPAWN_DELAY later.
 */
package alternativa.tanks.battle.tutorial.bonuses

import alternativa.client.timeunits.Seconds
import alternativa.client.timeunits.random
import alternativa.client.timeunits.seconds
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.map.BonusSpawnPoint
import alternativa.tanks.bonuses.BattleBonusData
import alternativa.tanks.bonuses.BonusTakenMessage
import alternativa.tanks.bonuses.BonusTankCollisionMessage
import alternativa.tanks.bonuses.ShowBonusRegionMessage
import alternativa.tanks.bonuses.SpawnBonusMessage
import alternativa.tanks.entity.EntityComponent

import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionData
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType

class TypedBattleBonusesSpawnerComponent : EntityComponent(), TickFunction {
    override val tickGroup: TickGroup = TickGroup.BEGIN_FRAME
    /**
     * Holds only the bonuses still on the field, and removing an id on collision lets each bonus
     * be taken at most once.
     */
    private val bonusToBonusType: MutableMap<Long, BonusesType> = mutableMapOf()
    /**
     * Filled only by scheduled drops, so a bonus created through SpawnTypedBonus is never
     * respawned after it is taken.
     */
    private val bonusToSpawnPoint: MutableMap<Long, BonusSpawnPoint> = mutableMapOf()
    private lateinit var bonusDataCache: BonusDataCache
    private lateinit var spawnPoints: List<BonusSpawnPoint>
    private val tasks: MutableList<Task> = arrayListOf()
    private var lastBonusId = 0L

    /**
     * Must run before EnableTypedBonusesSpawn or any spawn, because both lateinit fields are read
     * there.
     */
    fun init(bonusDataCache: BonusDataCache, bonusSpawnPoints: List<BonusSpawnPoint>) {
        this.bonusDataCache = bonusDataCache
        spawnPoints = bonusSpawnPoints.filterTo(ArrayList()) { gameObjectIds.containsKey(it.type) }
    }

    override fun initComponent() {
        entity.on<EnableTypedBonusesSpawn> { enableRespawns() }
        entity.on<BonusTankCollisionMessage> { onBonusTankCollision(it) }
        entity.on<SpawnTypedBonus> { spawn(it.bonusType, it.position) }
        world.addTickFunction(this)
    }

    private fun onBonusTankCollision(m: BonusTankCollisionMessage) {
        val bonusId = m.bonus.bonusId
        // A null result means the id is unknown or already taken, so a repeated collision message
        // for one bonus applies no second effect and schedules no second respawn.
        val bonusType = bonusToBonusType.remove(bonusId)
        if (bonusType != null) {
            entity.send(BonusTakenMessage(bonusId))
            m.tank.send(ApplyBonusEffect(bonusType))
            scheduleRespawn(bonusId)
        }
    }

    private fun scheduleRespawn(bonusId: Long) {
        val spawnPoint = bonusToSpawnPoint.remove(bonusId)
        if (spawnPoint != null) {
            scheduleSpawn(spawnPoint, RESPAWN_DELAY)
        }
    }

    private fun scheduleSpawn(spawnPoint: BonusSpawnPoint, delay: Seconds) {
        // Game time is counted in milliseconds here: at gameTime 5000, a 20 second delay gives a
        // task time of 25000.
        val spawnTime = world.gameTime + delay.rawIntMillis
        val task = Task(time = spawnTime) {
            // Spawn the bonus 1000 units above the spawn point
            val position = spawnPoint.position.clone().add(z = 1000f)
            val bonusId = spawn(spawnPoint.type, position)
            bonusToSpawnPoint[bonusId] = spawnPoint
        }
        tasks.add(task)
    }

    private fun enableRespawns() {
        for (spawnPoint in spawnPoints) {
            showSpawnPointOnMap(spawnPoint)
            // Each point gets its own random first delay, between half of RESPAWN_DELAY and all of
            // it.
            val delay = random(RESPAWN_DELAY / 2f, RESPAWN_DELAY)
            scheduleSpawn(spawnPoint, delay)
        }
    }

    private fun showSpawnPointOnMap(point: BonusSpawnPoint) {
        val data = BonusRegionData(point.position, point.type, point.rotation)
        entity.send(ShowBonusRegionMessage(data))
    }

    private fun spawn(bonusType: BonusesType, position: Vector3): Long {
        // Ids start at 1 and only grow, so each spawn from this component gets a distinct id.
        lastBonusId++
        val bonusId = lastBonusId
        // getValue throws for any type not in gameObjectIds, so SpawnTypedBonus works only with
        // the four listed types.
        val message = SpawnBonusMessage(
                getGameObjectId(bonusType),
                bonusId,
                getBattleBonusData(bonusType),
                position,
                0,
                150f)
        entity.send(message)
        bonusToBonusType[bonusId] = bonusType
        return bonusId
    }

    private fun getBattleBonusData(bonusType: BonusesType): BattleBonusData = bonusDataCache.getData(bonusType)

    private fun getGameObjectId(bonusType: BonusesType): Long = gameObjectIds.getValue(bonusType)

    override fun tick(time: Int, deltaMillis: Int) {
        // Every due task runs, whatever its place in the list, in scheduling order. A task due
        // exactly at gameTime runs on the next tick.
        val ripened = tasks.filter { it.time < world.gameTime }
        // Removal matches tasks by identity, because Task defines no equals.
        tasks.removeAll(ripened)
        ripened.forEach { it.func() }
    }

    /**
     * time is an absolute game time in milliseconds, and func runs once, on the first tick after
     * that time.
     */
    private class Task(val time: Int, val func: () -> Unit)

    companion object {
        private val RESPAWN_DELAY = 20.seconds

        // Bonus game object ids indexed by bonus type
        private val gameObjectIds = mapOf(
                BonusesType.NITRO to 1L,
                BonusesType.DAMAGE_UP to 2L,
                BonusesType.ARMOR_UP to 3L,
                BonusesType.FIRST_AID to 4L
        )
    }

}
