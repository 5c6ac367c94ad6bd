/*
 * Drives the Shaft weapon's aiming mode: camera pointer drags become a target turret yaw and a
 * clamped target barrel pitch, and the physics step then moves toward them. StartAimingMessage
 * resets the pitch state, takes the yaw from the turret's current interpolated direction and
 * registers this component as tick function, physics controller and interpolator.
 * StopAimingMessage removes all three and hands turret control back. Each tick adds pointer deltas
 * to the targets, each physics step re-sends the yaw command and moves barrelPitch toward its
 * target, and each interpolation publishes the smoothed pitch and the aimIsChanging flag. init
 * must run before any target is assigned.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.math.clampAngle
import alternativa.math.equal
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.PhysicsController
import alternativa.tanks.battle.PhysicsInterpolator
import alternativa.tanks.battle.objects.tank.components.CustomTurretControllerDisabled
import alternativa.tanks.battle.objects.tank.components.CustomTurretControllerEnabled
import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.battle.weapons.types.shaft.DynamicValue
import alternativa.tanks.battle.weapons.types.shaft.messages.AimingActivationMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopAimingMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.GamePointer
import alternativa.tanks.input.GamePointerEvent
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapons.targeting.DisableAutomaticTargetHighlighting
import alternativa.tanks.models.weapons.targeting.EnableAutomaticTargetHighlighting
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftCC
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType

class ShaftAimingController : EntityComponent(), TickFunction, PhysicsController, PhysicsInterpolator {

    /**
     * Holds the last pointer position and the movement between the two most recent active pointer
     * events.
     */
    private val pointer = Pointer()
    /**
     * Multiplier on vertical pointer deltas: init sets it to 1 when the vertical axis is inverted
     * and to -1 otherwise.
     */
    private var pitchInversion = 1f

    // Конфигурация
    private lateinit var autoAiming: VerticalAutoAiming
    /**
     * Smoothed pitch, created in init from the config's vertical targeting speed and targeting
     * acceleration and stepped toward targetBarrelPitch in runBeforePhysicsUpdate.
     */
    private lateinit var barrelPitch: DynamicValue
    var targetBarrelPitch = 0f
        private set(value) {
            // The setter reads autoAiming, so it throws if used before init; with limits of 0.2
            // down and 0.3 up, assigning 0.5 stores 0.3 and assigning -0.4 stores -0.2.
            field = value.coerceIn(-autoAiming.elevationAngleDown, autoAiming.elevationAngleUp)
        }
    var targetTurretYaw = 0f
        private set(value) {
            field = clampAngle(value)
        }

    // Зависимые компоненты
    private lateinit var turret: Turret

    // Состояние
    private var isPointerActive = false
    var interpolatedBarrelPitch = 0f
        private set

    var aimIsChanging = false
        private set

    override val tickGroup: TickGroup
        get() = TickGroup.BEFORE_PHYSICS

    /**
     * autoAiming is assigned before targetBarrelPitch because that property's setter clamps
     * against it.
     */
    fun init(shaftCC: ShaftCC, autoAiming: VerticalAutoAiming, invertVerticalAxis: Boolean) {
        this.autoAiming = autoAiming
        barrelPitch = DynamicValue(0f, shaftCC.verticalTargetingSpeed, shaftCC.targetingAcceleration)
        targetBarrelPitch = 0f
        pitchInversion = if (invertVerticalAxis) 1f else -1f
    }

    override fun initComponent() {
        turret = entity.getComponent(Turret::class)

        // Activation only switches to a custom turret controller and turns off automatic target
        // highlighting; the aiming loop itself starts on StartAimingMessage.
        entity.on<AimingActivationMessage> {
            entity.send(CustomTurretControllerEnabled)
            entity.send(DisableAutomaticTargetHighlighting)
        }

        entity.on<StartAimingMessage> {
            startAiming()
        }

        entity.on<StopAimingMessage> {
            stopAiming()
        }

        input.addPointerBinding(GamePointer.CAMERA) { handlePointer(it) }
    }

    private fun handlePointer(e: GamePointerEvent) {
        if (e.isActive) {
            // The first active event only records the position with zero deltas, so a new touch
            // does not jump the aim; later events store the movement since the previous event.
            if (isPointerActive) pointer.update(e.x, e.y) else pointer.init(e.x, e.y)
        }
        // Once this is false, tick stops applying the stored deltas.
        isPointerActive = e.isActive
    }

    private fun startAiming() {
        // Внутренне состояние
        barrelPitch.reset(0f)
        interpolatedBarrelPitch = 0f

        // Целеуказание
        targetBarrelPitch = 0f
        // Taking the turret's current interpolated direction as the first target keeps the turret
        // from swinging when aiming begins.
        targetTurretYaw = turret.interpolatedDirection

        // Настройка компонентов
        turret.setControlState(TurretControlType.TARGET_ANGLE_LOCAL, targetTurretYaw, 3)
        // Registration comes after the reset, so the first callbacks work from the fresh state and
        // targets.
        world.addPhysicsController(this)
        world.addPhysicsInterpolator(this)
        world.addTickFunction(this)
    }

    private fun stopAiming() {
        world.removePhysicsController(this)
        world.removePhysicsInterpolator(this)
        world.removeTickFunction(this)
        turret.stopRotation()

        // Reverses what the AimingActivationMessage handler sent.
        entity.send(CustomTurretControllerDisabled)
        entity.send(EnableAutomaticTargetHighlighting)
    }

    override fun runBeforePhysicsUpdate(dt: Float) {
        // The yaw command is sent on every physics step, so the turret always follows the latest
        // targetTurretYaw.
        turret.setControlState(TurretControlType.TARGET_ANGLE_LOCAL, targetTurretYaw, 3)
        barrelPitch.update(targetBarrelPitch, dt)
    }

    override fun interpolatePhysicsState(interpolationCoeff: Float) {
        interpolatedBarrelPitch = barrelPitch.interpolate(interpolationCoeff)
        // Допуск 0.017453292 рад = 1 градус
        aimIsChanging = if (equal(interpolatedBarrelPitch, targetBarrelPitch, 0.017453292f)) turret.isMoving else true
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (isPointerActive) {
            // Yaw moves against the horizontal delta: with an xSensitivity of 0.01, dx = 10
            // changes the target by -0.1 rad before clampAngle is applied.
            targetTurretYaw += -pointer.dx * ShaftAimingSettings.xSensitivity

            // With pitchInversion -1, a ySensitivity of 0.01 and dy = 5, the target pitch drops by
            // 0.05 rad before the elevation clamp.
            targetBarrelPitch += pitchInversion * pointer.dy * ShaftAimingSettings.ySensitivity
        }
    }

    private class Pointer {
        var x = 0f
        var y = 0f
        var dx = 0f
        var dy = 0f

        fun init(x: Float, y: Float) {
            this.x = x
            this.y = y
            dx = 0f
            dy = 0f
        }

        fun update(x: Float, y: Float) {
            dx = x - this.x
            dy = y - this.y
            this.x = x
            this.y = y
        }
    }
}
