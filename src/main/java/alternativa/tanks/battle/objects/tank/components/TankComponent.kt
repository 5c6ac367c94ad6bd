/*
 * Keeps a tank's id, team, incarnation and client state, and drives spawning and despawning
 * through messages on its entity. A spawn first despawns any live incarnation, then sends health,
 * transform, SEMI_ACTIVE state and AddToBattleMessage in that order and notifies the game-mode
 * entity. Despawn reverses this only while spawned. Possession toggles input, and the query
 * messages are answered from the stored fields. Creation and destruction of the component are also
 * reported to the game-mode entity.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.events.TankAddedToBattleMessage
import alternativa.tanks.battle.events.TankRemovedFromBattleMessage
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.queries.GetPlayerId
import alternativa.tanks.battle.objects.queries.GetTankState
import alternativa.tanks.battle.objects.queries.GetTeam
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.DespawnMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.messages.SetHealthMessage
import alternativa.tanks.battle.objects.tank.messages.SetPhysicsTransformMessage
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.battle.objects.tank.messages.TankCreated
import alternativa.tanks.battle.objects.tank.messages.TankDestroyed
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import android.util.Log
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class TankComponent : EntityComponent() {
	var id: Long = 0L
	var incarnationId: Short = 0
	private var isSpawned = false
	var state = ClientTankState.DISABLED
	var team = BattleTeam.NONE

	/**
	 * Only SEMI_ACTIVE and ACTIVE count as alive; DISABLED does not.
	 */
	fun isTankAlive(): Boolean =
		state == ClientTankState.SEMI_ACTIVE ||
				state == ClientTankState.ACTIVE

	fun init(
		id: Long
	) {
		this.id = id
	}

	override fun initComponent() {
		// Start of chain
		entity.on<SpawnMessage>(100000, handler = ::spawn)
		entity.on<DespawnMessage>(handler = ::despawn)
		// Every state change, including the one spawn sends, updates state here.
		entity.on<ClientTankStateMessage>(
			100000
		) {
			state = it.state
		}

		// Client input
		entity.on<PossessedMessage> {
			entity.enableInput()
		}
		entity.on<UnpossessedMessage> {
			entity.disableInput()
		}

		// Queries
		entity.on<GetPlayerId> {
			it.playerId = id
		}

		entity.on<GetTeam> {
			it.team = team
		}

		entity.on<GetTankState> {
			it.state = state
		}
	}

	override fun startComponent() {
		super.startComponent()

		world.getGameModeEntity().send(TankCreated(entity))
	}

	override fun destroyComponent() {
		super.destroyComponent()

		world.getGameModeEntity().send(TankDestroyed(entity))
	}

	private fun spawn(m: SpawnMessage) {
		if (isSpawned) {
			entity.send(DespawnMessage)
		}
		// If the despawn sent above left the flag set, this spawn is dropped and logged.
		if (isSpawned) {
			Log.e("Tank", "Could not despawn tank")
			return
		}

		// Set before the follow-up messages, so a nested SpawnMessage takes the despawn path.
		isSpawned = true

		incarnationId = m.incarnationId
		team = m.team

		entity.send(SetHealthMessage.get(m.health))
		entity.send(SetPhysicsTransformMessage().apply {
			state.position = m.position
			state.orientation = m.orientation
		})
		// A spawned tank starts SEMI_ACTIVE, which isTankAlive already treats as alive.
		entity.send(ClientTankStateMessage.get(ClientTankState.SEMI_ACTIVE))

		entity.send(AddToBattleMessage)

		world.getGameModeEntity().send(TankAddedToBattleMessage(entity))
	}

	private fun despawn(m: DespawnMessage) {
		// Repeated despawns are ignored, so the removal messages go out once per spawn.
		if (!isSpawned) return
		isSpawned = false

		entity.send(RemoveFromBattleMessage)

		world.getGameModeEntity().send(TankRemovedFromBattleMessage(entity))
	}

	/**
	 * Always reads as zero.
	 */
	val temperature: Float
		get() = 0f
}
