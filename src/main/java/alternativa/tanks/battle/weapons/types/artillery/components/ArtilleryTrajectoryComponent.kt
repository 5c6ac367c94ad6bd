/*
 * Draws a predicted shell path while an artillery charge is in progress, and puts an additive hit
 * sprite where that path first meets geometry. Messages drive the lifecycle: StartChargeMessage
 * adds this tick function and the sprite to the world, and WeaponDisabledMessage or ShotMessage
 * removes both. The started flag makes repeated start or stop calls do nothing. Each tick turns
 * the charge level into a launch speed, steps the path under scaled gravity, raycasts each step
 * and draws debug boxes at the visited points.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.types.artillery.messages.StartChargeMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import projects.tanks.battlefield.R
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryCC
import tanks.client.android.ui.resource.EmbeddedResources
import tanks.material.paint.sprite.SpriteMaterial
import kotlin.math.sqrt

class ArtilleryTrajectoryComponent : EntityComponent(), TickFunction {
    private lateinit var artilleryCC: ArtilleryCC
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var weaponStatus: WeaponStatus
    private lateinit var hitSprite: Sprite3D
    private var minZ: Float = 0f

    private var started = false


    /**
     * Signed acceleration along Z_AXIS. init replaces this default with the shell coefficient
     * times world gravity.
     */
    private var gravity: Float = 1f

    override val tickGroup = TickGroup.EFFECTS

    /**
     * Must run before a StartChargeMessage arrives, because start adds hitSprite and tick reads
     * artilleryCC, both lateinit.
     */
    fun init(artilleryCC: ArtilleryCC) {
        this.artilleryCC = artilleryCC
        gravity = artilleryCC.shellGravityCoef * world.gravity
        hitSprite = createHitSprite()
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        weaponStatus = entity.getComponent(WeaponStatus::class)

        entity.on(StartChargeMessage::class, 0, false) {
            // Sets a floor ten units below the map's lowest bound, so a path leaving the map stops
            // tracing. It is recomputed on every charge start.
            minZ = world.mapParams.bounds.min[2] - 10
            start()
        }
        entity.on(WeaponDisabledMessage::class, 0, false) { stop() }
        entity.on(ShotMessage::class, 0, false) { stop() }
    }

    override fun destroyComponent() {
        // The sprite is only in the world while started is true.
        if (started) world.removeObject(hitSprite)
        world.removeTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // A status of 1 gives power 0, which is minShellSpeed. A status of 0.25 gives power 0.75.
        val shotPower = 1f - weaponStatus.weaponStatus
        var initialSpeed = getInitialShellSpeed(shotPower)
        var gunParams = gunParamsCalculator.getBarrelParams()


        // Hidden by default; hasHit shows it again only when a step's raycast hits.
        hitSprite.visible = false
        // The speed check also keeps dt below from dividing by zero or going negative.
        if (barrelCollidesWithStatic(gunParams) || initialSpeed <= 0) return
        // Initial position is at the barrel edge and initial velocity is from weapon params
        val muzzlePosition = gunParams.muzzlePosition
        velocity.init(gunParams.direction, initialSpeed)
        position.init(muzzlePosition)
        nextPosition.init(muzzlePosition)
        // Presets the hit point to the barrel origin, so the sprite lands there if no step writes
        // a hit.
        rayHit.position.init(gunParams.barrelOrigin)

        var time = 0f
        // Each step covers about pointsDensity units at launch speed. At speed 800, dt is 0.5, so
        // the loop stops after at most 4000 steps once time reaches maxTrackTimeMs.
        val dt = pointsDensity / initialSpeed
        while (time < maxTrackTimeMs && position.z > minZ) {
            if (!hasHit()) {
                position.init(nextPosition)
                // On the first pass position equals the muzzle, so no box is drawn there, and
                // hasHit skipped its raycast.
                if (time > 0) {
                    drawPoint()
                }
                // Constant-acceleration step: p += v·dt + ½·g·dt², with gravity acting only along
                // Z_AXIS.
                nextPosition.x += velocity.x * dt
                nextPosition.y += velocity.y * dt
                nextPosition.z += velocity.z * dt
                nextPosition.x += 0.5f * dt * dt * Vector3.Z_AXIS.x * gravity
                nextPosition.y += 0.5f * dt * dt * Vector3.Z_AXIS.y * gravity
                nextPosition.z += 0.5f * dt * dt * Vector3.Z_AXIS.z * gravity
                // Velocity is updated after position, so the position step above uses the velocity
                // from the start of the interval.
                velocity.x += Vector3.Z_AXIS.x * dt * gravity
                velocity.y += Vector3.Z_AXIS.y * dt * gravity
                velocity.z += Vector3.Z_AXIS.z * dt * gravity
                // Direction is the normalized velocity; a zero velocity gives the X axis
                val dir = direction.init(velocity)
                val lengthSquared = dir.x * dir.x + dir.y * dir.y + dir.z * dir.z
                if (lengthSquared == 0f) {
                    dir.x = 1f
                } else {
                    val scale = 1f / sqrt(lengthSquared)
                    dir.x *= scale
                    dir.y *= scale
                    dir.z *= scale
                }
                time += dt
            } else {
                break
            }
        }
        // If a segment hit, rayHit holds its point; otherwise it keeps the barrel origin set
        // before the loop.
        hitSprite.position.init(rayHit.position)
    }

    /**
     * Checks the segment from barrel origin to muzzle against static geometry, so a muzzle poking
     * through a wall shows no path.
     */
    private fun barrelCollidesWithStatic(gunParams: GlobalGunParams): Boolean {
        val position = gunParams.muzzlePosition
        val origin = gunParams.barrelOrigin
        barrelVector.x = position.x - origin.x
        barrelVector.y = position.y - origin.y
        barrelVector.z = position.z - origin.z

        return world.collisionDetector.hasStaticHit(gunParams.barrelOrigin, barrelVector, 1f, 16)
    }

    private fun start() {
        if (started) return
        world.addTickFunction(this)
        world.addObject(hitSprite)
        started = true
    }

    private fun stop() {
        if (!started) return
        world.removeTickFunction(this)
        world.removeObject(hitSprite)
        started = false
    }

    private fun createHitSprite(): Sprite3D {
        val texture = world.effectsTexturesRegistry.get(EmbeddedResources.getBitmapProvider(R.raw.levelup_blick))
        val sprite = Sprite3D(texture.width * hitSpriteScale.toFloat(),
                texture.height * hitSpriteScale.toFloat(), SpriteMaterial(texture))
        sprite.blendMode = BlendMode.ADD
        return sprite
    }

    private fun getInitialShellSpeed(shotPower: Float): Float {
        val minSpeed = artilleryCC.minShellSpeed
        return minSpeed + (artilleryCC.maxShellSpeed - minSpeed) * shotPower
    }

    /**
     * The ray spans exactly one step, so only hits between position and nextPosition count.
     * Visibility is set as a side effect.
     */
    private fun hasHit(): Boolean {
        val hasHit = position != nextPosition && world.raycast(position, direction, position.distance(nextPosition),
                16, rayHit)
        hitSprite.visible = hasHit
        return hasHit
    }

    private fun drawPoint() {
        world.debugDraw.box(boxSize, position, Vector3.ZERO, 0x22FF33, 3)
    }

    /**
     * These scratch objects are shared by every instance, so traces from two instances must not
     * run interleaved.
     */
    companion object {
        private val boxSize = Vector3(5f, 5f, 5f)
        private val position = Vector3()
        private val nextPosition = Vector3()
        private val velocity = Vector3()
        private val direction = Vector3()
        private val rayHit = RayHit()
        private val barrelVector = Vector3()

        private const val pointsDensity = 400
        private const val maxTrackTimeMs = 2000
        private const val hitSpriteScale = 4
    }
}
