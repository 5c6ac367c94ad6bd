/*
 * Animates a cannon shot at the muzzle as a GraphicEffect, using three additive fire sprites, two
 * smoke sprites and one additive flame plane. addedToScene attaches them to the container, saves
 * the muzzle pose and zeroes the clock. Each play call then advances the clock in seconds,
 * recomputes the muzzle pose from the turret, and updates flame, fire and smoke in that order.
 * Fire and flame track the moving muzzle, while smoke drifts from the pose saved at the start.
 * play returns false once the smoke phase is over, and destroy detaches the six objects.
 */
package alternativa.tanks.battle.weapons.types.thunder.components

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.math.random
import alternativa.tanks.GameCamera
import alternativa.tanks.models.weapon.thunder.ThunderSFXData
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils
import alternativa.tanks.sfx.SimplePlane
import kotlin.math.PI

/**
 * turret supplies the world transform on every update, and localMuzzlePoint is expressed in the
 * turret's local space.
 */
class ThunderShotEffect(
        private val turret: Object3D,
        private val localMuzzlePoint: Vector3,
        sfxData: ThunderSFXData
) : GraphicEffect {

    private val fire0: Sprite3D
    private val fire1: Sprite3D
    private val fire2: Sprite3D
    private val smoke0: Sprite3D
    private val smoke1: Sprite3D
    private val flame: SimplePlane
    /**
     * Set in addedToScene and kept so destroy can detach the same objects; once it is null, a
     * second destroy does nothing.
     */
    private var container: Object3DContainer? = null
    private val muzzlePosition = Vector3()
    private val muzzleDirection = Vector3()
    /**
     * Muzzle pose frozen at addedToScene; smoke is placed from it so it stays where the shot was
     * fired even if the turret turns afterwards.
     */
    private val initialMuzzlePosition = Vector3()
    private val initialMuzzleDirection = Vector3()
    /**
     * Seconds since addedToScene; every phase timing in the companion constants is compared
     * against it.
     */
    private var time = 0f

    init {
        fire0 = Sprite3D(100f, 100f, sfxData.barrelFireMaterial)
        fire1 = Sprite3D(100f, 100f, sfxData.barrelFireMaterial)
        fire2 = Sprite3D(100f, 100f, sfxData.barrelFireMaterial)
        smoke0 = Sprite3D(350f, 350f, sfxData.barrelSmokeMaterial)
        smoke1 = Sprite3D(350f, 350f, sfxData.barrelSmokeMaterial)
        flame = SimplePlane(100f, 400f, 0.5f, 0f, 0f, 1f, 1f, 1f, 1f, 0f, 0f, 0f)
        fire0.blendMode = BlendMode.ADD
        fire1.blendMode = BlendMode.ADD
        fire2.blendMode = BlendMode.ADD
        flame.blendMode = BlendMode.ADD
        fire0.material = sfxData.barrelFireMaterial
        fire1.material = sfxData.barrelFireMaterial
        fire2.material = sfxData.barrelFireMaterial
        smoke0.material = sfxData.barrelSmokeMaterial
        smoke1.material = sfxData.barrelSmokeMaterial
        // Each sprite starts at random(2π), so successive effects don't begin with the same sprite
        // angles.
        fire0.rotation = random(2 * PI.toFloat())
        fire1.rotation = random(2 * PI.toFloat())
        fire2.rotation = random(2 * PI.toFloat())
        smoke0.rotation = random(2 * PI.toFloat())
        smoke1.rotation = random(2 * PI.toFloat())
        flame.material = sfxData.barrelFlameMaterial
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(fire0)
        container.addChild(fire1)
        container.addChild(fire2)
        container.addChild(smoke0)
        container.addChild(smoke1)
        container.addChild(flame)
        // The snapshot must follow updateMuzzleState so it holds the current turret pose rather
        // than zero vectors or the previous shot's pose; resetting time lets the same instance be
        // replayed.
        updateMuzzleState()
        initialMuzzlePosition.init(muzzlePosition)
        initialMuzzleDirection.init(muzzleDirection)
        time = 0f
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        val dt = timeDeltaMs / 1000.0f
        time += dt
        // Muzzle state is refreshed before flame and fire because both read muzzlePosition and
        // muzzleDirection; the cast requires the camera to be a Camera3D.
        updateMuzzleState()
        updateFlame(camera as Camera3D)

        updateFire()

        // Smoke ends last, so its result alone decides whether the effect keeps playing.
        return updateSmoke(dt)
    }

    override fun destroy() {
        container?.run {
            removeChild(fire0)
            removeChild(fire1)
            removeChild(fire2)
            removeChild(smoke0)
            removeChild(smoke1)
            removeChild(flame)
        }
        container = null
    }

    private fun updateSmoke(dt: Float): Boolean {
        // Smoke is hidden up to 0.1 s and shown until about 0.917 s; only after that does this
        // return false and end the effect.
        return if (time <= smokeBeginTime) {
            smoke0.visible = false
            smoke1.visible = false
            true
        } else if (time > smokeEndTime) {
            smoke0.visible = false
            smoke1.visible = false
            false
        } else {
            smoke0.visible = true
            smoke1.visible = true
            // tf runs from 0 to 1 over the smoke span; e.g. at 0.508 s tf ≈ 0.5, putting smoke0
            // 300 + 125 = 425 units along the initial direction and 50 units higher, at scale 1.0
            // and alpha 0.5.
            val tf = (time - smokeBeginTime) / (smokeEndTime - smokeBeginTime)
            setPositionFromInitialMuzzle(smoke0.position, smoke0AxisDistance * tf + 300, smoke1SoarDistance * tf)
            smoke0.scale = tf + 0.5f
            smoke0.rotation -= dt
            smoke0.alpha = 1f - tf
            setPositionFromInitialMuzzle(smoke1.position, 300 + smoke1AxisDistance * tf, smoke2SoarDistance * tf)
            smoke1.rotation += 0.5f * dt
            smoke1.alpha = 1f - tf
            true
        }
    }

    private fun updateFire() {
        // First phase up to 0.1 s: sprites move out from the muzzle while growing and brightening;
        // e.g. at 0.05 s tf = 0.5 puts fire0 150 units out at scale 2 and alpha 0.7.
        if (time <= fireMiddleTime) {
            setFireVisible(true)
            val tf = time / fireMiddleTime
            setPositionFromMuzzle(fire0.position, tf * fire0AxisDistanceMiddle)
            fire0.scale = 1f + 2 * tf
            fire0.alpha = 0.4f + 0.6f * tf
            setPositionFromMuzzle(fire1.position, tf * fire1AxisDistanceMiddle)
            fire1.scale = 1f + tf
            fire1.alpha = 0.4f + 0.6f * tf
            setPositionFromMuzzle(fire2.position, tf * fire2AxisDistanceMiddle)
            fire2.scale = 1f + 0.5f * tf
            fire2.alpha = 0.2f + 0.8f * tf
        } else if (time <= fireEndTime) {
            setFireVisible(true)
            val tf = (time - fireMiddleTime) / (fireEndTime - fireMiddleTime)
            setPositionFromMuzzle(fire0.position, fire0AxisDistanceMiddle + fire0AxisDistanceEnd * tf)
            fire0.scale = 3f + 1.5f * tf
            fire0.alpha = 1f - tf
            setPositionFromMuzzle(fire1.position, fire1AxisDistanceMiddle + fire1AxisDistanceEnd * tf)
            fire1.scale = 2 + tf
            fire1.alpha = 1f - tf
            setPositionFromMuzzle(fire2.position, fire2AxisDistanceMiddle + fire2AxisDistanceEnd * tf)
            fire2.scale = 1.5f + 0.5f * tf
            fire2.alpha = 1f - tf
        } else {
            setFireVisible(false)
        }
    }

    private fun updateFlame(camera: Camera3D) {
        if (time <= flameEndTime) {
            flame.visible = true
            // The plane is set 80 units against muzzleDirection and oriented with
            // alignObjectPlaneToView from that direction and the camera position; its alpha falls
            // linearly to 0 at about 0.117 s.
            flame.position.init(muzzlePosition)
            flame.position.apply {
                x += -80f * muzzleDirection.x
                y += -80f * muzzleDirection.y
                z += -80f * muzzleDirection.z
            }
            SFXUtils.alignObjectPlaneToView(flame, flame.position, muzzleDirection, camera.position)
            flame.alpha = 1f - time / flameEndTime
        } else {
            flame.visible = false
        }
    }

    private fun setFireVisible(value: Boolean) {
        fire0.visible = value
        fire1.visible = value
        fire2.visible = value
    }

    private fun setPositionFromInitialMuzzle(position: Vector3, axisShift: Float, zOffset: Float) {
        // The start position plus direction times axisShift, then zOffset raises the result along
        // world z only.
        position.init(initialMuzzleDirection).scale(axisShift).add(initialMuzzlePosition).z += zOffset
    }

    private fun setPositionFromMuzzle(position: Vector3, axisShift: Float) {
        position.init(muzzleDirection).scale(axisShift).add(muzzlePosition)
    }

    // Сохранить состояние дула
    private fun updateMuzzleState() {
        // muzzlePosition is the turret's world matrix applied to localMuzzlePoint (rotation rows
        // plus the translation column); muzzleDirection is the matrix's second column, the
        // turret's local y axis in world space.
        turret.fillMatrix(turretMatrix)
        muzzlePosition.run {
            x = turretMatrix.m00 * localMuzzlePoint.x + turretMatrix.m01 * localMuzzlePoint.y + turretMatrix.m02 * localMuzzlePoint.z + turretMatrix.m03
            y = turretMatrix.m10 * localMuzzlePoint.x + turretMatrix.m11 * localMuzzlePoint.y + turretMatrix.m12 * localMuzzlePoint.z + turretMatrix.m13
            z = turretMatrix.m20 * localMuzzlePoint.x + turretMatrix.m21 * localMuzzlePoint.y + turretMatrix.m22 * localMuzzlePoint.z + turretMatrix.m23
        }
        muzzleDirection.init(turretMatrix.m01, turretMatrix.m11, turretMatrix.m21)
    }

    companion object {
        private const val fire0AxisDistanceMiddle = 300f
        private const val fire0AxisDistanceEnd = 100f
        private const val fire1AxisDistanceMiddle = 200f
        private const val fire1AxisDistanceEnd = 100f
        private const val fire2AxisDistanceMiddle = 150f
        private const val fire2AxisDistanceEnd = 50f
        private const val smoke0AxisDistance = 250f
        private const val smoke1AxisDistance = 280f
        private const val smoke1SoarDistance = 100f
        private const val smoke2SoarDistance = 130f
        private const val fireMiddleTime = 0.1f
        private const val fireEndTime = 0.18333334f
        private const val smokeBeginTime = 0.10f
        private const val smokeEndTime = 0.9166667f
        private const val flameEndTime = 0.11666667f
        /**
         * A single scratch matrix is shared by all instances; it is filled and read within one
         * updateMuzzleState call, so no value is kept between calls.
         */
        private val turretMatrix = Matrix4()
    }
}
