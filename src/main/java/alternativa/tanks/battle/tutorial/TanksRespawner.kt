/*
 * Delays tank respawns. Each TankReadyToSpawnMessage picks a random spawn point, queues a task due
 * after the game mode's respawn duration, and at once sends the tank a PrepareToSpawnMessage with
 * that point. Every BEGIN_FRAME tick, due tasks are taken from the head of the queue and become
 * SpawnTank messages on the owning entity. spawnPoints must be assigned before the first message
 * arrives, or selection fails.
 */
package alternativa.tanks.battle.tutorial

import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.map.SpawnPoint
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.tutorial.tankcomponents.TankReadyToSpawnMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.spawn.PrepareToSpawnMessage

class TanksRespawner : EntityComponent(), TickFunction {
	override val tickGroup = TickGroup.BEGIN_FRAME

	lateinit var spawnPoints: List<SpawnPoint>

	private data class SpawnTask(
		val time: Int,
		val spawnPoint: SpawnPoint,
		val tank: BattleEntity
	)
	private val spawnTasks = arrayListOf<SpawnTask>()

	override fun initComponent() {
		entity.on(TankReadyToSpawnMessage::class, handler = this::scheduleTankSpawn)
		world.addTickFunction(this)
	}

	private fun scheduleTankSpawn(m: TankReadyToSpawnMessage) {
		val time = world.gameTime + world.getBaseGameMode().respawnDurationMs
		val spawnPoint = selectSpawnPoint()
		spawnTasks.add(SpawnTask(time, spawnPoint, m.tank))
		m.tank.send(PrepareToSpawnMessage(spawnPoint.position.adjust(), spawnPoint.direction))
	}

	// Lifts the spawn position above the spawn point
	private fun Vector3.adjust() = clone().add(z = 200f)

	private fun selectSpawnPoint(): SpawnPoint {
		// Scales the random number by the list size, e.g. 4 points and 0.6 give 2.4, truncated to
		// index 2.
		val index = (spawnPoints.size * frandom()).toInt()
		return spawnPoints[index]
	}

	override fun tick(time: Int, deltaMillis: Int) {
		spawnTanks()
	}

	private fun spawnTanks() {
		while (canSpawn()) {
			spawn()
		}
	}

	/**
	 * Only the head task is checked, and the strict comparison makes a task due exactly now wait
	 * for a later frame.
	 */
	private fun canSpawn() = spawnTasks.isNotEmpty() && spawnTasks[0].time < world.gameTime

	private fun spawn() {
		val spawnTask = spawnTasks.removeAt(0)
		entity.send(SpawnTank(spawnTask.tank, spawnTask.spawnPoint.position.adjust(), spawnTask.spawnPoint.direction))
	}

}
