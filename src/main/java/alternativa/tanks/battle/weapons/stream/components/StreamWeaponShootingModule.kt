/*
 * On each TickMessage, casts a cone of rays from the tank's first barrel and sends what it hits as
 * a HitTargetsMessage on the same entity. init supplies the cone data and the game mode's target
 * validator. initComponent needs both to build the ConicAreaTargetingSystem, then subscribes to
 * tick and range messages. Three lists are reused across ticks: the targeting system fills them,
 * the message carries them, and they are emptied after sending.
 */
package alternativa.tanks.battle.weapons.stream.components

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.stream.messages.HitTargetsMessage
import alternativa.tanks.battle.weapons.stream.messages.TickMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.ConicAreaData
import alternativa.tanks.models.weapon.shared.ConicAreaTargetValidator
import alternativa.tanks.models.weapon.shared.ConicAreaTargetingSystem
import alternativa.tanks.models.weapon.streamweapon.StreamConeParams
import alternativa.tanks.models.weapon.weakening.WeaponRangeReconfiguredMessage
import alternativa.tanks.physics.TankBody

class StreamWeaponShootingModule : EntityComponent() {

    companion object {
        /**
         * Passed to getTargets on every tick together with the barrel length and barrel origin.
         */
        private const val FIRE_ORIGIN_OFFSET_COEFF = 0.3f
    }

    private lateinit var conicAreaData: ConicAreaData
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var tankBody: TankBody
    private lateinit var targetValidator: ConicAreaTargetValidator
    lateinit var targetingSystem: ConicAreaTargetingSystem

    /**
     * getTargets fills these three lists together on each tick, and they are reused rather than
     * reallocated.
     */
    private val targetBodies = ArrayList<Body>()
    private val targetDistances = ArrayList<Float>()
    private val targetHitPositions = ArrayList<Vector3>()

    /**
     * Must run before initComponent, which reads both conicAreaData and targetValidator; otherwise
     * the lateinit access throws.
     */
    fun init(conicAreaData: ConicAreaData) {
        this.conicAreaData = conicAreaData
        targetValidator = world.getBaseGameMode().conicAreaTargetValidator
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        tankBody = entity.getComponent(TankBodyComponent::class).tankBody

        // Starts with the range from conicAreaData; rangeReconfigured can change it later.
        targetingSystem = ConicAreaTargetingSystem(conicAreaData.range, conicAreaData.coneAngle, StreamConeParams.NUM_RAYS, StreamConeParams.NUM_STEPS, world.collisionDetector, targetValidator)
        entity.on(WeaponRangeReconfiguredMessage::class, 0, false) { m: WeaponRangeReconfiguredMessage -> rangeReconfigured(m) }
        entity.on(TickMessage::class, 0, false, this::tick)
    }

    private fun rangeReconfigured(message: WeaponRangeReconfiguredMessage) {
        // Replaces the current range with the message's minDamageRadius, which applies from the
        // next tick on.
        targetingSystem.updateRange(message.minDamageRadius)
    }

    private fun tick(m: TickMessage) {
        val barrelParams = gunParamsCalculator.getBarrelParams(0)
        targetingSystem.getTargets(tankBody.body, barrelParams.barrelLength, FIRE_ORIGIN_OFFSET_COEFF,
                barrelParams.barrelOrigin, barrelParams.direction, barrelParams.elevationAxis,
                targetBodies, targetDistances, targetHitPositions)

        // The message wraps these same list objects, and they are cleared only after send returns;
        // a tick with no hits sends nothing and clears nothing.
        if (targetBodies.isNotEmpty()) {
            entity.send(HitTargetsMessage(targetBodies, targetDistances, targetHitPositions))
            targetBodies.clear()
            targetDistances.clear()
            targetHitPositions.clear()
        }
    }
}
