/*
 * Ties a MovementTrajectoryIndicator to a tank entity: init creates it, initComponent wires it to
 * the tank's physics and to battle messages, and each effects tick feeds it the hull matrix and
 * dead-zoned movement axes. init must run before initComponent, which already uses the indicator.
 * While the tank is in battle the tick stays registered; aiming only takes the indicator out of
 * the world.
 */
package alternativa.tanks.battle.arrow3d

import alternativa.math.mapValue
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopAimingMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.GameAxis

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.chassis.ChassisControlSettings

import kotlin.math.abs
import kotlin.math.sign

class MovementTrajectoryIndicatorComponent : EntityComponent(), TickFunction {

    private lateinit var tankComponent: TankComponent
    private lateinit var tankPhysics: TankPhysicsComponent
    private lateinit var movementTrajectoryIndicator: MovementTrajectoryIndicator
    private lateinit var chassisControlSettings: ChassisControlSettings

    override val tickGroup = TickGroup.EFFECTS

    /**
     * Needs world to be available, since the indicator takes its textures from
     * world.effectsTexturesRegistry.
     */
    fun init(chassisControlSettings: ChassisControlSettings, reversedBackTurn: Boolean) {
        this.chassisControlSettings = chassisControlSettings

        movementTrajectoryIndicator = MovementTrajectoryIndicator(
            world.effectsTexturesRegistry,
            chassisControlSettings
        )

        movementTrajectoryIndicator.reversedBackTurn = reversedBackTurn
    }

    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        tankPhysics = entity.getComponent(TankPhysicsComponent::class)

        // Lowers the indicator by half the body height so that the arrows sit at the bottom of the
        // hull rather than at its centre.
        movementTrajectoryIndicator.setZOffset(-tankPhysics.tankBody.bodySize.z / 2)

        entity.on(AddToBattleMessage::class, 0, false) {
            world.addTickFunction(this)
            world.addObject(movementTrajectoryIndicator)
        }

        entity.on(RemoveFromBattleMessage::class, 0, false) {
            world.removeObject(movementTrajectoryIndicator)
            world.removeTickFunction(this)
        }

        // While aiming, only the drawn object is removed; the tick keeps running and updating it.
        entity.on(StartAimingMessage::class, 0, false) {
            world.removeObject(movementTrajectoryIndicator)
        }

        entity.on(StopAimingMessage::class, 0, false) {
            world.addObject(movementTrajectoryIndicator)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        updateLocalMovementArrow()
    }

    private fun updateLocalMovementArrow() {
        val alive = tankComponent.isTankAlive()

        // A dead tank hides the indicator; a live one is made visible here, but updateTrajectory
        // then sets visibility again from the axes.
        movementTrajectoryIndicator.visible = alive

        if (!movementTrajectoryIndicator.visible) return

        movementTrajectoryIndicator.updateTransform(tankPhysics.interpolatedMatrix)

        val gameAxisY = entity.input.getAxisValue(GameAxis.MOVE_FORWARD).applyDeadZone(
            chassisControlSettings.yAxisDeadZone
        )

        val gameAxisX = entity.input.getAxisValue(GameAxis.TURN_RIGHT).applyDeadZone(
            chassisControlSettings.xAxisDeadZone
        )

        // The forward axis goes first, matching the parameter order of updateTrajectory.
        movementTrajectoryIndicator.updateTrajectory(gameAxisY, gameAxisX)
    }

    /**
     * Keeps the sign of the input and remaps its magnitude with mapValue from the range
     * deadZone..1 onto 0..1, so a full deflection still yields 1.
     */
    private fun Float.applyDeadZone(deadZone: Float): Float {
        return sign(this) * mapValue(abs(this), deadZone, 1f, 0f, 1f)
    }

}
