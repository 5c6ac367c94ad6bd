/*
 * Plays a one-shot shotgun muzzle flash and smoke puff as a GraphicEffect. The constructor builds
 * two animated flame planes and a smoke sprite from the SFX textures. addedToScene attaches all
 * three hidden and takes a snapshot of the barrel position and direction. Each play call then
 * advances a shared clock, places the flames and the drifting smoke along that snapshot, and
 * detaches each object once its animation time has passed. play returns false once all three are
 * detached. destroy and the per-frame removal rely on addedToScene having run first, because they
 * dereference the stored container with !!.
 */
package alternativa.tanks.battle.weapons.types.shotgun.effect

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.sfx.AnimatedPlane
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx.ShotgunSFXCC
import tanks.material.paint.TextureResourcesRegistry
import kotlin.math.PI

class ShotgunMuzzleEffect(private val texturesRegistry: TextureResourcesRegistry, private val sfx: ShotgunSFXCC, private val gunParamsCalculator: GunParamsCalculator) : GraphicEffect, AutoCloseable {

    /**
     * Set only in addedToScene; destroy and checkForRemoveChildren throw if they run before it.
     */
    private var container: Object3DContainer? = null
    /**
     * Only initSmoke assigns this, always to MAX_DISTANCE, so playSmoke takes its moving branch
     * with these constants.
     */
    private var maxSmokeDistance: Float = 0.toFloat()
    /**
     * Seconds elapsed since addedToScene, which resets it; every animation frame and position is
     * derived from it.
     */
    private var time = 0f
    private var fireAlong = AnimatedPlane(FIRE_SIZE, FIRE_SIZE, 0f, FIRE_SIZE / 2, 0f)
    private var fireAcross = AnimatedPlane(FIRE_SIZE, FIRE_SIZE, 0f, 0f, 0f)
    private var smoke = AnimatedSprite3D(SMOKE_SIZE, SMOKE_SIZE)

    /**
     * Copied once in addedToScene, so the effect does not follow the barrel if it moves
     * afterwards.
     */
    private val muzzlePosition = Vector3()
    private val muzzleDirection = Vector3()

    init {
        initFireAlong()
        initFireAcross()
        initSmoke()
    }

    private fun initFireAcross() {
        val animation = createTextureAnimation(texturesRegistry[sfx.shotAcrossTexture.data], sfx.shotAcrossTexture)
        fireAcross.init(animation, sfx.shotAcrossTexture.fps)
        fireAcross.blendMode = BlendMode.ADD
    }

    private fun initFireAlong() {
        val animation = createTextureAnimation(texturesRegistry[sfx.shotAlongTexture.data], sfx.shotAlongTexture)
        fireAlong.blendMode = BlendMode.ADD
        fireAlong.init(animation, sfx.shotAlongTexture.fps)
    }

    private fun initSmoke() {
        val texture = texturesRegistry[sfx.smokeTexture.data]
        smoke.setAnimationData(createTextureAnimation(texture, sfx.smokeTexture))
        smoke.setFrameIndex(0)
        // Scales frandom() by 2π to give the smoke a random starting angle.
        smoke.rotation = frandom() * (2 * PI).toFloat()
        maxSmokeDistance = MAX_DISTANCE
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container

        // All three stay hidden until the first play call makes them visible.
        fireAcross.visible = false
        fireAlong.visible = false
        smoke.visible = false

        container.addChild(fireAlong)
        container.addChild(fireAcross)
        container.addChild(smoke)

        val params = gunParamsCalculator.getBarrelParams()
        muzzlePosition.init(params.muzzlePosition)
        muzzleDirection.init(params.direction)
        // Tilts the plane by the barrel's elevation, atan2(z, horizontal length), minus π/2; a
        // level barrel with z = 0 gives -π/2. rotationZ = -atan2(x, y) gives 0 for a barrel along
        // +y and -π/2 for one along +x.
        fireAcross.rotationX = Math.atan2(muzzleDirection.z.toDouble(), Math.sqrt((muzzleDirection.x * muzzleDirection.x + muzzleDirection.y * muzzleDirection.y).toDouble()).toFloat().toDouble()).toFloat() - (Math.PI / 2).toFloat()
        fireAcross.rotationY = 0f
        fireAcross.rotationZ = -Math.atan2(muzzleDirection.x.toDouble(), muzzleDirection.y.toDouble()).toFloat()

        time = 0f
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // Once checkForRemoveChildren has detached all three objects, the effect reports that it
        // has finished.
        if (allNotHaveParent()) return false
        fireAcross.visible = true
        fireAlong.visible = true
        smoke.visible = true
        // Converts milliseconds to seconds; 16 ms becomes 0.016.
        val timeDelta = timeDeltaMs.toFloat() / 1000
        playFire(camera)
        playSmoke(timeDelta)
        // Time advances after drawing, so the first frame renders at time 0.
        time += timeDelta
        checkForRemoveChildren()
        return true
    }

    private fun allNotHaveParent(): Boolean {
        return fireAlong.parent == null && fireAcross.parent == null && smoke.parent == null
    }

    private fun playFire(camera: GameCamera) {
        SFXUtils.calculateAlphaForObject(fireAlong, camera.position, muzzleDirection, false, 8f, 0.9f)
        SFXUtils.calculateAlphaForObject(fireAcross, camera.position, muzzleDirection, true, 4f, 0.3f)

        fireAlong.setTime(time)
        // The frame index is time × fps, truncated; at 30 fps and time 0.2 it is 6, so the origin
        // moves 135 units forward.
        val currentFrameAlong = (time * sfx.shotAlongTexture.fps).toInt()
        // The along-flame origin moves forward along the barrel on later frames
        if (currentFrameAlong == 5) {
            // originAlong is a companion scratch vector that is reinitialised from muzzlePosition
            // on every branch, so no stale offset carries over.
            val origin = originAlong.init(muzzlePosition)
            origin.x = origin.x + muzzleDirection.x * SHORT_MOVE_DISTANCE
            origin.y = origin.y + muzzleDirection.y * SHORT_MOVE_DISTANCE
            origin.z = origin.z + muzzleDirection.z * SHORT_MOVE_DISTANCE
        } else if (currentFrameAlong >= 6) {
            val origin = originAlong.init(muzzlePosition)
            origin.x = origin.x + muzzleDirection.x * ALONG_MOVE_DISTANCE
            origin.y = origin.y + muzzleDirection.y * ALONG_MOVE_DISTANCE
            origin.z = origin.z + muzzleDirection.z * ALONG_MOVE_DISTANCE
        } else {
            originAlong.init(muzzlePosition)
        }

        SFXUtils.alignObjectPlaneToView(fireAlong, originAlong, muzzleDirection, camera.position)

        fireAcross.setTime(time)
        val currentFrameAcross = (time * sfx.shotAcrossTexture.fps).toInt()
        // The offset is 27 + frame × 0.1 × 270, which is 27 per frame plus 27; frame 3 places the
        // plane 108 units ahead of the muzzle.
        val originDistance = MOVE_AEROGEL_ACROSS + currentFrameAcross * NORMALIZE * FIRE_SIZE
        fireAcross.x = muzzlePosition.x + muzzleDirection.x * originDistance
        fireAcross.y = muzzlePosition.y + muzzleDirection.y * originDistance
        fireAcross.z = muzzlePosition.z + muzzleDirection.z * originDistance
    }

    private fun playSmoke(deltaTime: Float) {

        // The smoke stays hidden for the first 0.08 s.
        if (time > SMOKE_DELAY_TIME) {
            smoke.visible = true
            val currentFrame = (time * smoke.fps).toInt()
            smoke.setFrameIndex(currentFrame)

            // normalized runs from 0 at the end of the delay to 1 at 1.38 s, and the square root
            // front-loads the motion. At time 0.405 the ratio is 0.25, so normalized is 0.5:
            // distance is 300, lift is 75, scale is 1.75 and alpha is 0.5.
            val normalized = Math.sqrt(((time - SMOKE_DELAY_TIME) / SMOKE_LIFE_TIME).toDouble()).toFloat()
            val distance: Float
            if (maxSmokeDistance > SMOKE_RESP_DISTANCE) {
                // With maxSmokeDistance at 5000, the 4900-unit excess is capped at 400, so the
                // distance spans 100 to 500.
                distance = SMOKE_RESP_DISTANCE + (maxSmokeDistance - SMOKE_RESP_DISTANCE).coerceAtMost(SMOKE_MOVE_DISTANCE) * normalized
            } else {
                distance = 0f
                smoke.visible = false
            }

            smoke.x = muzzlePosition.x + muzzleDirection.x * distance
            smoke.y = muzzlePosition.y + muzzleDirection.y * distance
            smoke.z = muzzlePosition.z + muzzleDirection.z * distance + SMOKE_LIFT_DISTANCE * normalized

            val scale = 1f + (SMOKE_SCALE - 1f) * normalized
            smoke.scaleX = scale
            smoke.scaleY = scale
            smoke.scaleZ = scale
            smoke.alpha = 1f - normalized
            // The smoke spins by -0.3 radians per second of frame time.
            smoke.rotation -= 0.3f * deltaTime

        } else {
            smoke.visible = false
        }
    }

    private fun checkForRemoveChildren() {
        // Each object is removed once time passes its own lifetime; the smoke goes after 0.08 +
        // 1.3 = 1.38 s.
        if (time > fireAlong.getOneLoopTime()) {
            container!!.removeChild(fireAlong)
        }
        if (time > fireAcross.getOneLoopTime()) {
            container!!.removeChild(fireAcross)
        }
        if (time > SMOKE_DELAY_TIME + SMOKE_LIFE_TIME) {
            container!!.removeChild(smoke)
        }
    }

    override fun destroy() {
        // Detaches all three objects regardless of their progress, and needs addedToScene to have
        // set the container.
        container!!.removeChild(fireAlong)
        container!!.removeChild(fireAcross)
        container!!.removeChild(smoke)
    }

    override fun close() {
        // Clears the animation objects themselves, as opposed to destroy, which only detaches them
        // from the container.
        fireAcross.clear()
        fireAlong.clear()
        smoke.clear()
    }

    companion object {
        private val FIRE_SIZE = 270f

        private val MOVE_AEROGEL_ACROSS = 27f
        private val SHORT_MOVE_DISTANCE = 94.5f
        private val ALONG_MOVE_DISTANCE = 135f
        private val NORMALIZE = 0.1f

        private val SMOKE_LIFE_TIME = 1.3f
        private val SMOKE_MOVE_DISTANCE = 400f
        private val SMOKE_RESP_DISTANCE = 100f
        private val SMOKE_LIFT_DISTANCE = 150f
        private val SMOKE_DELAY_TIME = 0.08f
        private val SMOKE_SCALE = 2.5f
        private val SMOKE_SIZE = 200f

        private val MAX_DISTANCE = 5000f

        /**
         * One vector is shared by every instance and rewritten before each use in playFire, so it
         * holds no state between calls.
         */
        private val originAlong = Vector3()
    }
}
