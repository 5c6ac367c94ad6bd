/*
 * Tracks, while Shaft is in manual aiming, the first point along the pitched barrel that a
 * detailed raycast accepts, and publishes it through target, hasHitPoint and hitPoint.
 * StartAimingMessage registers the component as a tick function and StopAimingMessage removes it
 * and clears target, so the point is recomputed once per AFTER_PHYSICS_1 tick only between those
 * two messages. Each tick rotates the barrel direction by the interpolated pitch, casts a ray, and
 * skips any turret hit that is shielded from that turret's nearest barrel origin by static
 * geometry. target() works apart from the tick: it delegates to an aim-assist wrapper that init()
 * builds, so init() must be called first.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.battle.objects.tank.tankskin.DetailedCollisionDetector
import alternativa.tanks.battle.objects.tank.tankskin.DetailedCollisionGeometry
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.types.shaft.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopAimingMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapons.targeting.ShaftTargetingSystemBuilder
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem
import alternativa.tanks.models.weapons.targeting.TargetingSystemWithHorizontalAimAssist
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings

/**
 * Represents a targeting system for tracking targets for activated Shaft.
 */
class ShaftTargetingSystem : EntityComponent(), TargetingSystem, TickFunction {
    /**
     * Scratch objects reused on every tick instead of being allocated per call; their contents are
     * only meaningful during the call that fills them.
     */
    private val matrix: Matrix3 = Matrix3()
    private val barrelDirection: Vector3 = Vector3()
    private val raycastResult: DetailedCollisionDetector.RaycastResult = DetailedCollisionDetector.RaycastResult()
    private val raycastFilter: RaycastFilter = RaycastFilter()
    private val vectorToTargetBarrelOrigin: Vector3 = Vector3()
    private val rayHit: RayHit = RayHit()

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    private lateinit var detailedCollisionDetector: DetailedCollisionDetector
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var shaftTargetingSystem: TargetingSystem
    private lateinit var arcadeTargetingSystem: TargetingSystem
    private lateinit var shaftAimingController: ShaftAimingController

    /**
     * Null when the ray hits nothing, hits something without an entity, or after
     * StopAimingMessage.
     */
    var target: BattleEntity? = null
        private set
    /**
     * True whenever the last raycast hit anything, even geometry without an entity; hitPoint keeps
     * its old value when this is false.
     */
    var hasHitPoint: Boolean = false
        private set
    val hitPoint = Vector3()

    /**
     * Builds the Shaft targeting system and wraps it with horizontal aim assist; target() relies
     * on the wrapper, so this must run before any target() call.
     */
    fun init(autoAiming: VerticalAutoAiming, fullDamageDistance: Float, aimAssistSettings: AimAssistSettings) {
        val gameMode = world.getBaseGameMode()
        shaftTargetingSystem = ShaftTargetingSystemBuilder.create(entity, autoAiming, fullDamageDistance,
                gameMode.commonTargetEvaluator, gameMode.tanksOnField, world.collisionDetector)
        arcadeTargetingSystem = TargetingSystemWithHorizontalAimAssist(shaftTargetingSystem, aimAssistSettings)
    }

    override fun initComponent() {
        // The GunParamsCalculator and ShaftAimingController are looked up on the shooter's own
        // entity, so both must be attached to it before this component initializes.
        detailedCollisionDetector = world.getGameModeEntity().getComponent(DetailedCollisionDetector::class)
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        shaftAimingController = entity.getComponent(ShaftAimingController::class)

        entity.on(StartAimingMessage::class, 0, false) {
            activateManualMode()
        }
        entity.on(StopAimingMessage::class, 0, false) {
            deactivateManualMode()
        }
    }

    private fun activateManualMode() {
        world.addTickFunction(this)
    }

    private fun deactivateManualMode() {
        target = null
        world.removeTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        calculateHitPointForAimedShot()
    }

    private fun calculateHitPointForAimedShot() {
        val barrelParams = gunParamsCalculator.getBarrelParams(0)
        // Builds a rotation about the barrel's elevation axis by the smoothed pitch, so the ray
        // follows the aimed barrel rather than the turret's base direction.
        matrix.init(barrelParams.elevationAxis, shaftAimingController.interpolatedBarrelPitch)
        val direction = barrelParams.direction

        // Multiplies the rotation matrix by the base direction, row by row.
        barrelDirection.x = matrix.m00 * direction.x + matrix.m01 * direction.y + matrix.m02 * direction.z
        barrelDirection.y = matrix.m10 * direction.x + matrix.m11 * direction.y + matrix.m12 * direction.z
        barrelDirection.z = matrix.m20 * direction.x + matrix.m21 * direction.y + matrix.m22 * direction.z

        // Excludes the shooter so the ray cannot stop on its own tank.
        raycastFilter.exclude(entity)
        // Skip entities whose hit point is shielded from their barrel until a valid one or nothing is hit
        while (true) {
            val distance = 100_000f
            hasHitPoint = detailedCollisionDetector.raycast(barrelParams.barrelOrigin, barrelDirection, distance, raycastResult, raycastFilter)
            if (!hasHitPoint) {
                target = null
                break
            }

            // This local shadows the component's own entity property for the rest of the loop
            // body.
            val entity: BattleEntity? = raycastResult.entity
            // Copied before the entity check so that hits on geometry without an entity still
            // report a point.
            hitPoint.init(raycastResult.point)

            if (entity == null) {
                target = null
                break
            }

            if (isValidHitPoint(entity, raycastResult.collisionShape, raycastResult.point)) {
                target = entity
                break
            }

            // Rejected entities join the filter and the ray is cast again from the same origin, so
            // the next surface behind them is tried.
            raycastFilter.exclude(entity)
        }

        // Clearing the filter keeps this tick's exclusions, including the shooter, from carrying
        // into the next tick.
        raycastResult.clear()
        raycastFilter.clear()
    }

    private fun isValidHitPoint(target: BattleEntity, shape: CollisionShape, worldHitPoint: Vector3): Boolean {
        // Only hits on turret material are checked; hits on any other part of a tank always count
        // as valid.
        if (shape.material == DetailedCollisionGeometry.TURRET_MATERIAL) {
            getVectorToNearestBarrelOrigin(target, worldHitPoint, vectorToTargetBarrelOrigin)
            // A static-geometry hit along the vector from the hit point to the turret's nearest
            // barrel origin marks the point as shielded, so it is rejected.
            val doHitMark = world.collisionDetector.raycastStatic(worldHitPoint, vectorToTargetBarrelOrigin, 1f, 16, rayHit)
            rayHit.clear()

            if (doHitMark) {
                return false
            }
        }

        return true
    }

    /**
     * Writes into result the vector from worldPoint to the closest barrel origin of the target's
     * turret. Squared distances give the same winner as real distances without square roots: with
     * barrels at squared distances 9 and 4, the second is chosen.
     */
    private fun getVectorToNearestBarrelOrigin(entity: BattleEntity, worldPoint: Vector3, result: Vector3) {
        val turretGunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        val descriptor = entity.getComponent(TurretDescriptorComponent::class).descriptor
        var minSquareDistanceToBarrel: Float = Float.MAX_VALUE
        val barrelsNumber = descriptor.muzzles.size

        for (i in 0 until barrelsNumber) {
            val params = turretGunParamsCalculator.getBarrelParams(i.toByte())
            val squareDistance = worldPoint.squaredDistance(params.barrelOrigin)
            if (squareDistance < minSquareDistanceToBarrel) {
                result.init(params.barrelOrigin)
                minSquareDistanceToBarrel = squareDistance
            }
        }

        result.subtract(worldPoint)
    }

    /**
     * Aim-assisted targeting for the shot itself; it does not use the hit point computed on tick.
     */
    override fun target(gunParams: GlobalGunParams, result: TargetingResult, forHighlighting: Boolean) {
        arcadeTargetingSystem.target(gunParams, result, forHighlighting)
    }

    /**
     * Raycast predicate: it returns true for entities the ray may hit and false for excluded ones.
     */
    private class RaycastFilter : (BattleEntity) -> Boolean {
        private val excludedEntities = hashSetOf<BattleEntity>()

        fun exclude(entity: BattleEntity) {
            excludedEntities += entity
        }

        fun clear() {
            excludedEntities.clear()
        }

        override fun invoke(target: BattleEntity): Boolean = !excludedEntities.contains(target)
    }
}
