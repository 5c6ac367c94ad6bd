/*
 * Forwards a shaft weapon's aiming and shot events to its server model. Each message handler makes
 * the weapon object the current model object, sends one server command, and pops that object in a
 * finally block so the context is restored even if the call throws. Quick and aimed shots use the
 * same argument layout. A static hit sends only its position. A tank hit sends the target's user,
 * the hit point in the target's local frame, the incarnation id, the body position and the global
 * hit point. A miss sends nulls and zero.
 */
package alternativa.tanks.models.weapon.shaft

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.globalToLocal
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.battle.weapons.messages.MissMessage
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedMissMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedStaticHitMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedTankHitMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.AimingActivationMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopAimingMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftModelServer

class ShaftModelComponent : EntityComponent() {
    private lateinit var server: ShaftModelServer

    private lateinit var weaponObject: IGameObject

    /**
     * Must run before any handler fires, because both fields are lateinit and reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    fun init(weaponObject: IGameObject, server: ShaftModelServer) {
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        // Aiming activation starts the energy drain at the current physics time, while start and
        // stop aiming only toggle manual targeting and carry no timestamp.
        entity.on(AimingActivationMessage::class) { _ ->
            Model.currentObject = weaponObject
            try {
                server.beginEnergyDrainCommand(world.physicsTime)
            } finally {
                Model.popObject()
            }
        }
        entity.on(StartAimingMessage::class) {
            Model.currentObject = weaponObject
            try {
                server.activateManualTargetingCommand()
            } finally {
                Model.popObject()
            }
        }
        entity.on(StopAimingMessage::class) {
            Model.currentObject = weaponObject
            try {
                server.stopManualTargetingCommand()
            } finally {
                Model.popObject()
            }
        }


        // Unaimed shot messages map to quickShotCommand, and the aimed messages below map to
        // aimedShotCommand.
        entity.on(StaticHitMessage::class, handler = ::quickStaticHit)
        entity.on(TankHitMessage::class, handler = ::quickTankHit)
        entity.on(MissMessage::class) {
            quickMiss()
        }

        entity.on(AimedTankHitMessage::class, handler = ::aimedTankHit)
        entity.on(AimedStaticHitMessage::class, handler = ::aimedStaticHit)
        entity.on(AimedMissMessage::class) {
            aimedMiss()
        }

    }

    private fun quickStaticHit(m: StaticHitMessage) {
        Model.currentObject = weaponObject
        try {
            // Only the hit position is filled here, and the target fields are null with
            // incarnation id 0.
            server.quickShotCommand(
                world.physicsTime,
                m.hitPosition,
                null,
                null,
                0,
                null,
                null)
        } finally {
            Model.popObject()
        }
    }

    private fun quickTankHit(m: TankHitMessage) {
        // A failed cast throws here, before Model.currentObject is set, so no popObject is needed
        // and the model context stays unchanged.
        val tank = m.targetBody.tank as BattleEntity

        // The conversion writes into the shared localHitPoint before the model context is pushed,
        // and that same vector object is then passed to the server.
        m.targetBody.globalToLocal(m.hitPosition, localHitPoint)

        Model.currentObject = weaponObject
        try {
            server.quickShotCommand(
                world.physicsTime,
                null,
                tank.getUser(),
                localHitPoint,
                tank.getComponent<TankComponent>().incarnationId,
                m.targetBody.state.position,
                m.hitPosition)
        } finally {
            Model.popObject()
        }
    }

    /**
     * A miss sends neither a position nor a target, only the physics time, with nulls and
     * incarnation id 0.
     */
    private fun quickMiss() {
        Model.currentObject = weaponObject
        try {
            server.quickShotCommand(world.physicsTime,
                null,
                null,
                null,
                0,
                null,
                null)
        } finally {
            Model.popObject()
        }
    }

    private fun aimedStaticHit(m: AimedStaticHitMessage) {
        Model.currentObject = weaponObject
        try {
            server.aimedShotCommand(
                world.physicsTime,
                m.hitPosition,
                null,
                null,
                0,
                null,
                null)
        } finally {
            Model.popObject()
        }
    }

    private fun aimedTankHit(m: AimedTankHitMessage) {
        // The body is looked up through the target's TankBodyComponent, because the aimed message
        // carries the target entity rather than its body.
        val targetBody = m.target.getComponent<TankBodyComponent>().body

        targetBody.globalToLocal(m.hitPosition, localHitPoint)

        Model.currentObject = weaponObject
        try {
            server.aimedShotCommand(world.physicsTime,
                    null,
                    m.target.getUser(),
                    localHitPoint,
                    m.target.getComponent<TankComponent>().incarnationId,
                    targetBody.state.position,
                    m.hitPosition
            )
        } finally {
            Model.popObject()
        }
    }

    /**
     * This matches quickMiss except that it sends an aimed shot.
     */
    private fun aimedMiss() {
        Model.currentObject = weaponObject
        try {
            server.aimedShotCommand(
                world.physicsTime,
                null,
                null,
                null,
                0,
                null,
                null)
        } finally {
            Model.popObject()
        }
    }


    companion object {
        /**
         * A single scratch vector is shared by every instance and by both tank-hit handlers, so
         * each tank hit overwrites the value the previous one passed to the server.
         */
        private val localHitPoint = Vector3()
    }

}
