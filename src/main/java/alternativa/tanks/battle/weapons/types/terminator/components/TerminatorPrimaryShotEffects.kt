/*
 * Draws the visual effects of the weapon's primary shot: barrel recoil, a muzzle light flash, a
 * trail and smoke from the muzzle to where the shot ended, and ring, sphere, pow and light effects
 * at hit points. Four entity messages drive it. Local result shots and remote shots both start
 * recoil and the trail, while static and tank hit messages place the impact effects. Remote shots
 * carry no end point, so the direction is rebuilt from the hit data and a static raycast finds
 * where the trail stops. init must supply the SFX data before any message arrives, and scratch
 * vectors in the companion are shared by all instances and overwritten on each call.
 */
package alternativa.tanks.battle.weapons.types.terminator.components

import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.types.artillery.sfx.BarrelRecoilEffect
import alternativa.tanks.battle.weapons.types.railgun.RailgunRemoteShotResult
import alternativa.tanks.battle.weapons.types.railgun.effects.RailgunPowEffect
import alternativa.tanks.battle.weapons.types.railgun.effects.RailgunShotTrailEffect
import alternativa.tanks.battle.weapons.types.railgun.effects.ShotSmokeEffect
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorPrimaryRemoteShotMessage
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorPrimaryResultShotMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.railgun.RailgunSFXData
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.DistanceScaledAnimatedPlaneEffect
import alternativa.tanks.sfx.LambdaPooledPositionProvider
import alternativa.tanks.sfx.NormalObject3DPositionProvider
import alternativa.tanks.sfx.PooledPositionProvider
import alternativa.tanks.sfx.StaticObject3DPositionProvider
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * Needs a GunParamsCalculator and a CommonTurretSkinComponent on the same entity, both read in
 * initComponent.
 */
class TerminatorPrimaryShotEffects : EntityComponent() {

    /**
     * Indexed by barrel index: index 0 moves turret mesh 4 and index 1 moves mesh 3, so only
     * barrel indices 0 and 1 have a recoil effect.
     */
    private lateinit var barrelRecoilEffects: Array<BarrelRecoilEffect>
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var sfxData: RailgunSFXData

    /**
     * Must run before the first message, since every effect reads materials and animations from
     * the lateinit sfxData.
     */
    fun init(sfxData: RailgunSFXData) {
        this.sfxData = sfxData
    }

    /**
     * Registers the four message handlers and builds the recoil effects once; the turret skin must
     * have at least five meshes, as indices 3 and 4 are read.
     */
    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        entity.on(TerminatorPrimaryResultShotMessage::class, 0, false, ::onShot)
        entity.on(StaticHitMessage::class, 0, false, ::showStaticHit)
        entity.on(TankHitMessage::class, 0, false, ::showTankHitEffect)
        entity.on(TerminatorPrimaryRemoteShotMessage::class, 0, false, ::onRemoteShot)

        val turret = entity.getComponent(CommonTurretSkinComponent::class)
        barrelRecoilEffects = arrayOf(
            BarrelRecoilEffect(turret.meshes[4], 100f, 35f, 450f),
            BarrelRecoilEffect(turret.meshes[3], 100f, 35f, 450f)
        )
    }

    /**
     * Local shot path: the result already says whether a static surface was hit, so the trail ends
     * at that point, or else BIG_DISTANCE along the shot direction; e.g. muzzle (0, 0, 100) and
     * direction (0, 1, 0) put the end at (0, 100000, 100).
     */
    private fun onShot(shotMessage: TerminatorPrimaryResultShotMessage) {
        val params = gunParamsCalculator.getBarrelParams(shotMessage.barrelIndex.toByte())
        createRecoilEffect(shotMessage.barrelIndex)
        val shotResult = shotMessage.shotResult
        if (shotResult.hasStaticHit) {
            createShotTrailEffects(params.muzzlePosition, shotResult.staticHitPoint, params.direction)
        } else {
            val endPoint = trailEndPoint.init(params.muzzlePosition)
            val direction = shotResult.shotDirection
            endPoint.x += direction.x * BIG_DISTANCE
            endPoint.y += direction.y * BIG_DISTANCE
            endPoint.z += direction.z * BIG_DISTANCE
            createShotTrailEffects(params.muzzlePosition, trailEndPoint, params.direction)
        }
    }

    /**
     * The light flash is added before the check, so it shows even when trail and smoke are
     * skipped; e.g. gun direction (0, 1, 0) and an end point 50 units behind the muzzle give a dot
     * of -50, so only the light appears.
     */
    private fun createShotTrailEffects(startPoint: Vector3, endPoint: Vector3, gunDirection: Vector3) {
        createShotLightEffect(startPoint)

        // Overwrites the shared shotDirection; onRemoteShot has already used it for its raycast by
        // this point.
        shotDirection.x = endPoint.x - startPoint.x
        shotDirection.y = endPoint.y - startPoint.y
        shotDirection.z = endPoint.z - startPoint.z
        // Trail and smoke only when the end point lies in front of the gun
        if (shotDirection.x * gunDirection.x + shotDirection.y * gunDirection.y + shotDirection.z * gunDirection.z > 0f) {
            // Trail and smoke share the same endpoints but use their own scale, drift and lifetime
            // constants; the smoke's lifetime of 2200 is longer than the trail's 500.
            val trail = world.objectPool.getObject(RailgunShotTrailEffect::class)
            trail.init(
                startPoint,
                endPoint,
                sfxData.trailMaterial,
                TRAIL_BEGIN_SCALE,
                TRAIL_END_SCALE,
                TRAIL_MOVE_DISTANCE,
                TRAIL_LIFE_TIME
            )
            world.addGraphicEffect(trail)

            val smoke = world.objectPool.getObject(ShotSmokeEffect::class)
            smoke.init(
                startPoint,
                endPoint,
                sfxData.smokeMaterial,
                SMOKE_BEGIN_SCALE,
                SMOKE_END_SCALE,
                SMOKE_MOVE_DISTANCE,
                SMOKE_LIFE_TIME
            )
            world.addGraphicEffect(smoke)
        }
    }

    private fun getFixedPositionProvider(position: Vector3): PooledPositionProvider {
        return world.objectPool.getObject(LambdaPooledPositionProvider::class).apply {
            init { pos -> pos.init(position) }
        }
    }

    /**
     * Flash at the given point, animated by sfxData.shotLightAnimation through a static position
     * provider.
     */
    private fun createShotLightEffect(position: Vector3) {
        val effect = world.objectPool.getObject(AnimatedLightEffect::class)
        effect.init(
            world.objectPool.getObject(StaticObject3DPositionProvider::class).apply {
                init(position, 0f)
            },
            sfxData.shotLightAnimation
        )
        world.addGraphicEffect(effect)
    }

    /**
     * Remote shots give hit points rather than a direction, so the direction is rebuilt first;
     * then a static-geometry raycast of up to BIG_DISTANCE from this barrel's muzzle sets the
     * trail end, either at the ray hit or at the far point along the direction.
     */
    private fun onRemoteShot(shotMessage: TerminatorPrimaryRemoteShotMessage) {
        createRecoilEffect(shotMessage.barrelIndex)
        // The direction is measured from barrel 0's muzzle inside calculateShotDirection, while
        // the raycast starts at the firing barrel's muzzle.
        calculateShotDirection(shotMessage.shotResult, shotDirection)
        val params = gunParamsCalculator.getBarrelParams(shotMessage.barrelIndex.toByte())
        if (world.raycastStatic(
                        params.muzzlePosition,
                        shotDirection,
                        BIG_DISTANCE,
                        16,
                        rayHit
                )) {
            // rayHit is the shared scratch result that the raycast fills.
            trailEndPoint.init(rayHit.position)
        } else {
            val endPoint = trailEndPoint.init(params.muzzlePosition)
            endPoint.x += shotDirection.x * BIG_DISTANCE
            endPoint.y += shotDirection.y * BIG_DISTANCE
            endPoint.z += shotDirection.z * BIG_DISTANCE
        }
        createShotTrailEffects(params.muzzlePosition, trailEndPoint, params.direction)
    }

    /**
     * Static impact: a ring turned by the hit direction, a sphere sprite, and a pow effect
     * pointing from barrel 0's muzzle to the hit point.
     */
    private fun showStaticHit(m: StaticHitMessage) {
        // Ring
        world.objectPool.getObject(DistanceScaledAnimatedPlaneEffect::class).apply {
            // The ring's rotation goes through reverse(), unlike the tank-hit ring, which uses
            // getRotation as is.
            init(RINGS_SIZE, m.hitPosition, getRotation(m.hitDirection).reverse(), sfxData.ringsAnimation, 1f)
            world.addGraphicEffect(this)
        }

        // Sphere
        val sphereEffect = world.objectPool.getObject(AnimatedSpriteEffect::class)
        val sphereProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class).apply { init(m.hitPosition, 30f) }
        sphereEffect.init(
            SPHERE_SIZE,
            SPHERE_SIZE,
            sfxData.sphereAnimation,
            sphereProvider,
            0f,
            0.5f,
            0.5f,
            null,
            0f
        )
        world.addGraphicEffect(sphereEffect)

        // The pow direction is the normalized vector from muzzle to hit; e.g. muzzle (0, 0, 0) and
        // hit (3, 4, 0) give length 5 and direction (0.6, 0.8, 0).
        val params = gunParamsCalculator.getBarrelParams(0.toByte())
        val hitPosition = m.hitPosition
        val muzzlePosition = params.muzzlePosition
        shotDirection.x = hitPosition.x - muzzlePosition.x
        shotDirection.y = hitPosition.y - muzzlePosition.y
        shotDirection.z = hitPosition.z - muzzlePosition.z
        val lengthSquared = shotDirection.x * shotDirection.x + shotDirection.y * shotDirection.y + shotDirection.z * shotDirection.z
        // A hit exactly at the muzzle gives length zero; setting x to 1 avoids dividing by zero
        // and still yields a non-zero direction.
        if (lengthSquared == 0f) {
            shotDirection.x = 1f
        } else {
            val scale = 1f / sqrt(lengthSquared)
            shotDirection.x *= scale
            shotDirection.y *= scale
            shotDirection.z *= scale
        }
        val effect = world.objectPool.getObject(RailgunPowEffect::class)
        effect.init(m.hitPosition, shotDirection, sfxData.powAnimation)
        world.addGraphicEffect(effect)
    }

    /**
     * Tank impact: the same normalized direction from muzzle to hit as for static hits, used as
     * both ring normal and pow direction, plus a hit light whose provider gets a zero normal.
     */
    private fun showTankHitEffect(m: TankHitMessage) {
        val params = gunParamsCalculator.getBarrelParams(0.toByte())
        val hitPosition = m.hitPosition
        val muzzlePosition = params.muzzlePosition
        shotDirection.x = hitPosition.x - muzzlePosition.x
        shotDirection.y = hitPosition.y - muzzlePosition.y
        shotDirection.z = hitPosition.z - muzzlePosition.z
        val lengthSquared = shotDirection.x * shotDirection.x + shotDirection.y * shotDirection.y + shotDirection.z * shotDirection.z
        if (lengthSquared == 0f) {
            shotDirection.x = 1f
        } else {
            val scale = 1f / sqrt(lengthSquared)
            shotDirection.x *= scale
            shotDirection.y *= scale
            shotDirection.z *= scale
        }
        // shotDirection is passed twice, so the normal and the direction are the same shared
        // vector.
        createTargetHitEffect(m.hitPosition, shotDirection, shotDirection)
        createTargetHitLightEffect(m.hitPosition, Vector3.ZERO)
    }

    /**
     * Adds ring, sphere and pow at one position; the ring faces effectNormal and the pow points
     * along effectDirection.
     */
    private fun createTargetHitEffect(effectPosition: Vector3, effectNormal: Vector3, effectDirection: Vector3) {
        // Ring
        world.objectPool.getObject(DistanceScaledAnimatedPlaneEffect::class).apply {
            init(RINGS_SIZE, effectPosition, getRotation(effectNormal), sfxData.ringsAnimation, 1f)
            world.addGraphicEffect(this)
        }

        // Sphere
        val effect = world.objectPool.getObject(AnimatedSpriteEffect::class)
        val sphereProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class).apply { init(effectPosition, 30f) }
        effect.init(
            SPHERE_SIZE,
            SPHERE_SIZE,
            sfxData.sphereAnimation,
            sphereProvider,
            0f,
            0.5f,
            0.5f,
            null,
            0f
        )
        world.addGraphicEffect(effect)

        val powEffect = world.objectPool.getObject(RailgunPowEffect::class)
        powEffect.init(effectPosition, effectDirection, sfxData.powAnimation)
        world.addGraphicEffect(powEffect)
    }

    /**
     * Hit light animated by sfxData.hitLightAnimation, positioned by a
     * NormalObject3DPositionProvider built from position and normal.
     */
    private fun createTargetHitLightEffect(position: Vector3, normal: Vector3) {
        val effect = world.objectPool.getObject(AnimatedLightEffect::class)
        effect.init(
            world.objectPool.getObject(NormalObject3DPositionProvider::class).apply {
                init(position, normal, 50f)
            },
            sfxData.hitLightAnimation
        )
        world.addGraphicEffect(effect)
    }

    // Euler angles that turn a plane to face along the given direction
    private fun getRotation(direction: Vector3): Vector3 {
        // X is the elevation minus PI/2 and Z is minus the heading measured from +Y toward +X;
        // e.g. (0, 0, 1) gives (0, 0, 0) and (1, 0, 0) gives (-PI/2, 0, -PI/2).
        rotation.x = (atan2(direction.z, sqrt(direction.x * direction.x + direction.y * direction.y)) - PI / 2).toFloat()
        rotation.y = 0f
        rotation.z = -atan2(direction.x, direction.y)
        // Returns the shared rotation vector, so each call overwrites the previous result.
        return rotation
    }

    /**
     * Picks the aim point in priority order: the static hit point, else the last target hit point,
     * else barrel 0's own direction; the first two are normalized from barrel 0's muzzle with the
     * same zero-length fallback as the hit handlers.
     */
    private fun calculateShotDirection(shotResult: RailgunRemoteShotResult, result: Vector3) {
        val params = gunParamsCalculator.getBarrelParams(0.toByte())
        shotResult.staticHitPoint?.let {
            val muzzlePosition = params.muzzlePosition
            result.x = it.x - muzzlePosition.x
            result.y = it.y - muzzlePosition.y
            result.z = it.z - muzzlePosition.z
            val lengthSquared = result.x * result.x + result.y * result.y + result.z * result.z
            if (lengthSquared == 0f) {
                result.x = 1f
            } else {
                val scale = 1f / sqrt(lengthSquared)
                result.x *= scale
                result.y *= scale
                result.z *= scale
            }
            return
        }
        if (shotResult.targetsHitPoints.isNotEmpty()) {
            // The isNotEmpty check guards last(), which would throw on an empty list.
            val hitPoint = shotResult.targetsHitPoints.last()
            val muzzlePosition = params.muzzlePosition
            result.x = hitPoint.x - muzzlePosition.x
            result.y = hitPoint.y - muzzlePosition.y
            result.z = hitPoint.z - muzzlePosition.z
            val lengthSquared = result.x * result.x + result.y * result.y + result.z * result.z
            if (lengthSquared == 0f) {
                result.x = 1f
            } else {
                val scale = 1f / sqrt(lengthSquared)
                result.x *= scale
                result.y *= scale
                result.z *= scale
            }
            return
        }
        result.init(params.direction)
    }

    /**
     * Adds the same preallocated recoil effect on every shot rather than a pooled copy; a
     * barrelIndex outside 0..1 throws because only two effects exist.
     */
    private fun createRecoilEffect(barrelIndex: Int) = world.addGraphicEffect(barrelRecoilEffects[barrelIndex])

    companion object {
        // Scratch objects live in the companion, so every instance shares them; each is filled and
        // consumed within a single handler call.
        private val shotDirection = Vector3()
        private val trailEndPoint = Vector3()
        private val rotation = Vector3()
        private val rayHit = RayHit()

        private var RINGS_SIZE = 300f
        private var SPHERE_SIZE = 200f
        private const val TRAIL_WIDTH = 25f
        private var TRAIL_BEGIN_SCALE = 0.5f
        private var TRAIL_END_SCALE = 1.5f
        private var TRAIL_MOVE_DISTANCE = 20f
        private var TRAIL_LIFE_TIME = 500
        private const val SMOKE_WIDTH = 80f
        private var SMOKE_BEGIN_SCALE = 0.5f
        private var SMOKE_END_SCALE = 2.0f
        private var SMOKE_MOVE_DISTANCE = 100f
        private var SMOKE_LIFE_TIME = 2200
        // Serves both as the trail length for a shot that hit nothing and as the range of the
        // remote raycast.
        private var BIG_DISTANCE = 100000f
    }
}
