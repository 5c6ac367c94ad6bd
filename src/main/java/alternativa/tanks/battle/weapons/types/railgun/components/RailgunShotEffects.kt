/*
 * Turns railgun shot and hit messages on an entity into pooled graphic effects: a muzzle light,
 * then a trail and smoke along the shot, rings, a sphere and a pow at hit points, plus a light at
 * tank hits. init must supply the SFX data and initComponent must look up GunParamsCalculator
 * before any handler runs, because every handler reads both. Local shots use the static hit point
 * or a far point along the shot direction as the trail end. Remote shots rebuild a unit direction
 * from their hit points, raycast static geometry with it and feed the same trail path. All
 * handlers write into scratch vectors in the companion object, which every instance shares, so
 * each value holds only until the next handler call.
 */
package alternativa.tanks.battle.weapons.types.railgun.components

import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.types.railgun.RailgunRemoteShotResult
import alternativa.tanks.battle.weapons.types.railgun.effects.RailgunPowEffect
import alternativa.tanks.battle.weapons.types.railgun.effects.RailgunShotTrailEffect
import alternativa.tanks.battle.weapons.types.railgun.effects.ShotSmokeEffect
import alternativa.tanks.battle.weapons.types.railgun.messages.RailgunRemoteShotMessage
import alternativa.tanks.battle.weapons.types.railgun.messages.RailgunShotMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.railgun.RailgunSFXData
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.DistanceScaledAnimatedPlaneEffect
import alternativa.tanks.sfx.NormalObject3DPositionProvider
import alternativa.tanks.sfx.StaticObject3DPositionProvider
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.sqrt

class RailgunShotEffects : EntityComponent() {
    /**
     * Filled in initComponent; every handler asks it for barrel 0 only, using its muzzle position
     * and direction.
     */
    private lateinit var gunParamsCalculator: GunParamsCalculator
    /**
     * Set by init; reading this lateinit property before init has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sfxData: RailgunSFXData

    fun init(sfxData: RailgunSFXData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        val entity = entity
        // Each subscription routes one message type to one handler below.
        entity.on(RailgunShotMessage::class, 0, false, ::showTrail)
        entity.on(StaticHitMessage::class, 0, false, ::showStaticHit)
        entity.on(TankHitMessage::class, 0, false, ::showTankHitEffect)
        entity.on(RailgunRemoteShotMessage::class, 0, false, ::onRemoteShot)
    }

    private fun showTrail(m: RailgunShotMessage) {
        val barrelParams = gunParamsCalculator.getBarrelParams(0.toByte())
        val shotResult = m.shotResult
        // With a static hit the trail stops at that point; otherwise it runs BIG_DISTANCE from the
        // muzzle, e.g. muzzle (0,0,100) with shot direction (1,0,0) gives the end point
        // (50000,0,100).
        if (shotResult.hasStaticHit) {
            createShotTrailEffects(
                barrelParams.muzzlePosition, shotResult.staticHitPoint, barrelParams.direction
            )
        } else {
            // init copies the muzzle position into the shared scratch vector, and the apply block
            // then offsets it along the shot direction.
            trailEndPoint.init(barrelParams.muzzlePosition).apply {
                x += shotResult.shotDirection.x * BIG_DISTANCE
                y += shotResult.shotDirection.y * BIG_DISTANCE
                z += shotResult.shotDirection.z * BIG_DISTANCE
            }
            createShotTrailEffects(barrelParams.muzzlePosition, trailEndPoint, barrelParams.direction)
        }
    }

    private fun createShotTrailEffects(startPoint: Vector3, endPoint: Vector3, gunDirection: Vector3) {
        // The muzzle light is created before the direction test, so it appears even when the trail
        // and smoke are skipped.
        createShotLightEffect(startPoint)
        // The muzzle-to-end vector is left unnormalized because the test below uses only the sign
        // of its dot product with the gun direction.
        shotDirection.x = endPoint.x - startPoint.x
        shotDirection.y = endPoint.y - startPoint.y
        shotDirection.z = endPoint.z - startPoint.z
        // Trail and smoke only when the end point lies in front of the gun
        if (shotDirection.x * gunDirection.x + shotDirection.y * gunDirection.y + shotDirection.z * gunDirection.z > 0) {
            // Example: gun direction (0,1,0) and an end point 10 units behind the muzzle give a
            // dot product of -10, so only the light is shown.
            world.addGraphicEffect(
                world.objectPool.getObject(RailgunShotTrailEffect::class).apply {
                    init(
                        startPoint,
                        endPoint,
                        sfxData.trailMaterial,
                        TRAIL_BEGIN_SCALE,
                        TRAIL_END_SCALE,
                        TRAIL_MOVE_DISTANCE,
                        TRAIL_LIFE_TIME
                    )
                })
            // Smoke gets the same start and end points as the trail and differs only in material
            // and in its scale, move distance and life time constants.
            world.addGraphicEffect(
                world.objectPool.getObject(ShotSmokeEffect::class).apply {
                    init(
                        startPoint,
                        endPoint,
                        sfxData.smokeMaterial,
                        SMOKE_BEGIN_SCALE,
                        SMOKE_END_SCALE,
                        SMOKE_MOVE_DISTANCE,
                        SMOKE_LIFE_TIME
                    )
                })
        }
    }

    private fun createShotLightEffect(position: Vector3) {
        // The light is anchored by a pooled static position provider set at the muzzle point.
        val light = world.objectPool.getObject(AnimatedLightEffect::class).also {
            val positionProvider =
                world.objectPool.getObject(StaticObject3DPositionProvider::class).also {
                    it.init(position, 0f)
                }
            it.init(positionProvider, sfxData.shotLightAnimation)
        }
        world.addGraphicEffect(light)
    }

    private fun showStaticHit(m: StaticHitMessage) {
        val rings =
            world.objectPool.getObject(DistanceScaledAnimatedPlaneEffect::class).also {
                // Rings at static hits are oriented from the message's hit direction passed
                // through reverse(), while tank hits use their normal without it.
                val rotation = getRotation(m.hitDirection).reverse()
                it.init(RINGS_SIZE, m.hitPosition, rotation, sfxData.ringsAnimation, 1f)
            }
        world.addGraphicEffect(rings)
        val sprite =
            world.objectPool.getObject(AnimatedSpriteEffect::class).also {
                val position =
                    world.objectPool.getObject(StaticObject3DPositionProvider::class).also {
                        it.init(
                            m.hitPosition,
                            30f
                        )
                    }
                it.init(
                    SPHERE_SIZE,
                    SPHERE_SIZE,
                    sfxData.sphereAnimation,
                    position,
                    0f,
                    0.5f,
                    0.5f,
                    null,
                    0f
                )
            }
        world.addGraphicEffect(sprite)
        // The pow direction is rebuilt from the muzzle to the hit point rather than taken from
        // m.hitDirection.
        val barrelParams = gunParamsCalculator.getBarrelParams(0.toByte())
        val hitPosition = m.hitPosition
        val muzzlePosition = barrelParams.muzzlePosition
        shotDirection.x = hitPosition.x - muzzlePosition.x
        shotDirection.y = hitPosition.y - muzzlePosition.y
        shotDirection.z = hitPosition.z - muzzlePosition.z
        val lengthSqr = shotDirection.x * shotDirection.x + shotDirection.y * shotDirection.y +
                shotDirection.z * shotDirection.z
        // When the hit lies on the muzzle, this avoids dividing by zero and points the direction
        // along +x instead.
        if (lengthSqr == 0f) {
            shotDirection.x = 1f
        } else {
            // Example: a muzzle-to-hit vector of (3,0,4) has lengthSqr 25 and invLength 0.2,
            // giving the unit vector (0.6,0,0.8).
            val invLength = 1f / sqrt(lengthSqr)
            shotDirection.x *= invLength
            shotDirection.y *= invLength
            shotDirection.z *= invLength
        }
        val pow = world.objectPool.getObject(RailgunPowEffect::class).also {
            it.init(
                m.hitPosition,
                shotDirection,
                sfxData.powAnimation
            )
        }
        world.addGraphicEffect(pow)
    }

    private fun showTankHitEffect(m: TankHitMessage) {
        val barrelParams = gunParamsCalculator.getBarrelParams(0.toByte())
        val hitPosition = m.hitPosition
        val muzzlePosition = barrelParams.muzzlePosition
        shotDirection.x = hitPosition.x - muzzlePosition.x
        shotDirection.y = hitPosition.y - muzzlePosition.y
        shotDirection.z = hitPosition.z - muzzlePosition.z
        val lengthSqr = shotDirection.x * shotDirection.x + shotDirection.y * shotDirection.y +
                shotDirection.z * shotDirection.z
        if (lengthSqr == 0f) {
            shotDirection.x = 1f
        } else {
            val invLength = 1f / sqrt(lengthSqr)
            shotDirection.x *= invLength
            shotDirection.y *= invLength
            shotDirection.z *= invLength
        }
        // The same unit vector serves as both the rings normal and the pow direction; it is the
        // shared scratch vector, and getRotation writes a different vector, so it stays intact
        // through the call.
        createTargetHitEffect(m.hitPosition, shotDirection, shotDirection)
        // The hit light uses a normal-based position provider with a zero offset direction.
        createTargetHitLightEffect(m.hitPosition, Vector3.ZERO)
    }

    /**
     * Builds the same rings, sphere and pow set as showStaticHit, but the rings rotation is not
     * passed through reverse().
     */
    private fun createTargetHitEffect(effectPosition: Vector3, effectNormal: Vector3, effectDirection: Vector3) {
        val rings =
            world.objectPool.getObject(DistanceScaledAnimatedPlaneEffect::class).also {
                val rotation = getRotation(effectNormal)
                it.init(RINGS_SIZE, effectPosition, rotation, sfxData.ringsAnimation, 1f)
            }
        world.addGraphicEffect(rings)
        val sprite =
            world.objectPool.getObject(AnimatedSpriteEffect::class).also {
                val position =
                    world.objectPool.getObject(StaticObject3DPositionProvider::class).also {
                        it.init(
                            effectPosition,
                            30f
                        )
                    }
                it.init(
                    SPHERE_SIZE,
                    SPHERE_SIZE,
                    sfxData.sphereAnimation,
                    position,
                    0f,
                    0.5f,
                    0.5f,
                    null,
                    0f
                )
            }
        world.addGraphicEffect(sprite)
        val pow = world.objectPool.getObject(RailgunPowEffect::class).also {
            it.init(
                effectPosition,
                effectDirection,
                sfxData.powAnimation
            )
        }
        world.addGraphicEffect(pow)
    }

    /**
     * Turns a direction into x and z angles with no y angle: x is the elevation minus 90 degrees
     * and z is the negated heading from atan2(x, y). Example: (0,1,0) gives x = 0 - π/2 = -π/2 and
     * z = 0, and straight up (0,0,1) gives x = 0. The result is the shared rotation vector, so the
     * next call overwrites it.
     */
    private fun getRotation(direction: Vector3): Vector3 {
        rotation.x = atan2(
            direction.z.toDouble(),
            sqrt(direction.x * direction.x + direction.y * direction.y).toDouble()
        ).toFloat() - (PI / 2).toFloat()
        rotation.y = 0f
        rotation.z = -atan2(direction.x.toDouble(), direction.y.toDouble()).toFloat()
        return rotation
    }

    private fun createTargetHitLightEffect(position: Vector3, offsetDirection: Vector3) {
        val light = world.objectPool.getObject(AnimatedLightEffect::class).also {
            val positionProvider =
                world.objectPool.getObject(NormalObject3DPositionProvider::class).also {
                    it.init(position, offsetDirection, 50f)
                }
            it.init(positionProvider, sfxData.hitLightAnimation)
        }
        world.addGraphicEffect(light)
    }

    private fun onRemoteShot(m: RailgunRemoteShotMessage) {
        // Leaves a unit direction in the shared shotDirection, which the raycast and the fallback
        // end point below both use.
        calculateShotDirection(m.shotResult, shotDirection)
        val barrelParams = gunParamsCalculator.getBarrelParams(0.toByte())
        // 16 is the collision mask for static geometry
        if (world.collisionDetector.raycastStatic(
                barrelParams.muzzlePosition,
                shotDirection, BIG_DISTANCE, 16, rayHit
            )
        ) {
            // The trail stops at the first static geometry the ray meets within BIG_DISTANCE of
            // the muzzle.
            trailEndPoint.init(rayHit.position)
        } else {
            trailEndPoint.init(barrelParams.muzzlePosition).apply {
                x += shotDirection.x * BIG_DISTANCE
                y += shotDirection.y * BIG_DISTANCE
                z += shotDirection.z * BIG_DISTANCE
            }
        }
        // Goes through the same path as local shots, so remote trails also get the in-front check
        // and the muzzle light.
        createShotTrailEffects(barrelParams.muzzlePosition, trailEndPoint, barrelParams.direction)
    }

    /**
     * Picks the direction in priority order: the static hit point, then the last target hit point,
     * then the barrel direction. The first two are normalized from the muzzle, and the last is
     * copied as it stands.
     */
    private fun calculateShotDirection(shotResult: RailgunRemoteShotResult, result: Vector3) {
        val barrelParams = gunParamsCalculator.getBarrelParams(0.toByte())
        val staticHitPoint = shotResult.staticHitPoint
        if (staticHitPoint != null) {
            val muzzlePosition = barrelParams.muzzlePosition
            result.x = staticHitPoint.x - muzzlePosition.x
            result.y = staticHitPoint.y - muzzlePosition.y
            result.z = staticHitPoint.z - muzzlePosition.z
            val lengthSqr = result.x * result.x + result.y * result.y + result.z * result.z
            if (lengthSqr == 0f) {
                result.x = 1f
            } else {
                val invLength = 1f / sqrt(lengthSqr)
                result.x *= invLength
                result.y *= invLength
                result.z *= invLength
            }
        } else {
            val anyTargetHit = shotResult.targetsHitPoints.isNotEmpty()
            if (anyTargetHit) {
                // Only the final entry in targetsHitPoints sets the direction; earlier target
                // points are ignored.
                val lastHitPoint = shotResult.targetsHitPoints.last()
                val muzzlePosition = barrelParams.muzzlePosition
                result.x = lastHitPoint.x - muzzlePosition.x
                result.y = lastHitPoint.y - muzzlePosition.y
                result.z = lastHitPoint.z - muzzlePosition.z
                val lengthSqr = result.x * result.x + result.y * result.y + result.z * result.z
                if (lengthSqr == 0f) {
                    result.x = 1f
                } else {
                    val invLength = 1f / sqrt(lengthSqr)
                    result.x *= invLength
                    result.y *= invLength
                    result.z *= invLength
                }
            } else {
                // With no hit points at all, the remote shot is drawn straight along the local
                // barrel direction.
                result.init(barrelParams.direction)
            }
        }
    }

    companion object {
        private const val SPHERE_SIZE = 200f
        private const val RINGS_SIZE = 300f
        private const val TRAIL_BEGIN_SCALE = 0.5f
        private const val TRAIL_END_SCALE = 1.5f
        private const val TRAIL_MOVE_DISTANCE = 20f
        private const val TRAIL_LIFE_TIME = 100
        private const val SMOKE_BEGIN_SCALE = 0.5f
        private const val SMOKE_END_SCALE = 2f
        private const val SMOKE_MOVE_DISTANCE = 100f
        private const val SMOKE_LIFE_TIME = 1500
        /**
         * Serves both as the trail length when nothing is hit and as the raycast range in
         * onRemoteShot.
         */
        private const val BIG_DISTANCE = 50000f

        // Объекты для вычисления
        private val shotDirection = Vector3()
        /**
         * The trail end point, written by showTrail and onRemoteShot just before each
         * createShotTrailEffects call.
         */
        private val trailEndPoint = Vector3()
        /**
         * Written and returned by getRotation.
         */
        private val rotation = Vector3()
        /**
         * Filled by raycastStatic in onRemoteShot, which reads only its position.
         */
        private val rayHit = RayHit()
    }
}
