/*
 * Drives the local tank's respawn handshake with the server: spawn confirmation, ready-to-spawn
 * and ready-to-place requests are sent in response to entity messages, the last one after a delay.
 * A PrepareToSpawnModelMessage starts a fixed-time-step countdown of respawnDelay. When the
 * countdown passes, setReadyToPlace is sent, unless a pause is active, in which case it is held
 * until DeactivatePauseMessage arrives. Every server call first sets gameObject as Model's current
 * object and pops it in a finally block, so init must run before any message is handled.
 */
package alternativa.tanks.models.tank.spawn

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.ActivatePauseMessage
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.DeactivatePauseMessage
import alternativa.tanks.battle.objects.tank.messages.ReadyToSpawnMessage
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.LocalTankParams
import alternativa.utils.changeNotifier
import alternativa.utils.timer
import projects.tanks.multiplatform.battlefield.models.user.spawn.TankSpawnerModelServer

class LocalTankSpawnerModelComponent : EntityComponent(), TickFunction {
    private lateinit var gameObject: IGameObject
    private lateinit var server: TankSpawnerModelServer
    private var respawnDelay = 0

    private lateinit var tankComponent: TankComponent

    override val tickGroup: TickGroup = TickGroup.FIXED_TIME_STEP
    /**
     * Setting this to true fixes the deadline and starts ticking, and setting it to false stops
     * ticking. For example, timer 10000 and respawnDelay 3000 give readyToPlaceTime 13000.
     */
    private var readyToPlaceTaskEnabled by changeNotifier(false) {
        if (it) {
            readyToPlaceTime = timer + respawnDelay
            world.addTickFunction(this@LocalTankSpawnerModelComponent)
        } else {
            world.removeTickFunction(this@LocalTankSpawnerModelComponent)
        }
    }
    private var readyToPlaceTime = 0

    private var isPauseActive = false
    /**
     * Set when the delay has passed during a pause. AddToBattleMessage clears it, so a pending
     * request is dropped once the tank is in battle.
     */
    private var isSpawnCommandScheduled = false

    fun init(gameObject: IGameObject, server: TankSpawnerModelServer, respawnDelay: Int) {
        this.gameObject = gameObject
        this.server = server
        this.respawnDelay = respawnDelay
    }

    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)

        entity.on<SpawnMessage> {
            LocalTankParams.teamType = tankComponent.team
            Model.currentObject = gameObject
            try {
                server.confirmSpawn(tankComponent.incarnationId)
            } finally {
                Model.popObject()
            }
        }

        entity.on<PrepareToSpawnModelMessage> {
            readyToPlaceTaskEnabled = true
        }

        entity.on<ReadyToSpawnMessage> {
            Model.currentObject = gameObject
            try {
                server.readyToSpawnCommand()
            } finally {
                Model.popObject()
            }
        }

        entity.on<AddToBattleMessage> {
            isSpawnCommandScheduled = false
        }

        entity.on<ActivatePauseMessage> {
            isPauseActive = true
        }

        entity.on<DeactivatePauseMessage>(handler = this::onPauseDeactivated)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // The comparison is strict: with readyToPlaceTime 13000, a tick at 13000 waits and a tick
        // at 13001 fires.
        if (time > readyToPlaceTime) {
            if (isPauseActive) {
                // Ticking stays enabled here, so this flag is set again on every tick until the
                // pause ends.
                isSpawnCommandScheduled = true
            } else {
                sentReadyToPlaceCommand()
            }
        }
    }

    private fun sentReadyToPlaceCommand() {
        // Disabling first removes the tick function, so the request is sent only once until
        // ticking is enabled again.
        readyToPlaceTaskEnabled = false
        isSpawnCommandScheduled = false
        Model.currentObject = gameObject
        try {
            server.setReadyToPlace()
        } finally {
            Model.popObject()
        }
    }

    private fun onPauseDeactivated(m: DeactivatePauseMessage) {
        isPauseActive = false

        if (isSpawnCommandScheduled) {
            sentReadyToPlaceCommand()
        }
    }
}
