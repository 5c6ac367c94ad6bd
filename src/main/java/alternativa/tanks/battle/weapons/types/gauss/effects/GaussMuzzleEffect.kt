/*
 * Animates a short muzzle blast made of three additive fire sprites and two smoke sprites placed
 * along the gun axis. addedToScene attaches the sprites and resets the clock. Each play call then
 * re-reads the barrel position and direction, lays out the fire for the current time, and finally
 * lays out the smoke, whose return value ends the effect. Times are in seconds. Smoke outlasts
 * fire, so the fire is already hidden when play first returns false. destroy detaches the sprites
 * from the container they were added to.
 */
package alternativa.tanks.battle.weapons.types.gauss.effects

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.random
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.types.gauss.sfx.GaussSfxData
import alternativa.tanks.sfx.GraphicEffect
import tanks.material.paint.sprite.CameraViewAlignedMaterial
import kotlin.math.PI
import kotlin.math.sqrt

class GaussMuzzleEffect(
    val sfxData: GaussSfxData,
    val gunParamsCalculator: GunParamsCalculator
) : GraphicEffect {
    private val fire0: Sprite3D
    private val fire1: Sprite3D
    private val fire2: Sprite3D
    private val smoke1: Sprite3D
    private val smoke2: Sprite3D
    private var time = 0f
    private val muzzlePosition = Vector3()
    private val muzzleDirection = Vector3()
    private var container: Object3DContainer? = null

    init {
        // Each cast throws ClassCastException unless the material from sfxData is a
        // CameraViewAlignedMaterial.
        fire0 = Sprite3D(100f, 100f, sfxData.fireTextureMaterial as CameraViewAlignedMaterial)
        fire1 = Sprite3D(100f, 100f, sfxData.fireTextureMaterial as CameraViewAlignedMaterial)
        fire2 = Sprite3D(100f, 100f, sfxData.fireTextureMaterial as CameraViewAlignedMaterial)
        smoke1 = Sprite3D(350f, 350f, sfxData.smokeTextureMaterial as CameraViewAlignedMaterial)
        smoke2 = Sprite3D(350f, 350f, sfxData.smokeTextureMaterial as CameraViewAlignedMaterial)

        fire0.blendMode = BlendMode.ADD
        fire0.rotation = random(2 * PI.toFloat())
        fire1.blendMode = BlendMode.ADD
        fire1.rotation = random(2 * PI.toFloat())
        fire2.blendMode = BlendMode.ADD
        fire2.rotation = random(2 * PI.toFloat())

        smoke1.rotation = random(2 * PI.toFloat())
        smoke2.rotation = random(2 * PI.toFloat())
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(fire0)
        container.addChild(fire1)
        container.addChild(fire2)
        container.addChild(smoke1)
        container.addChild(smoke2)

        updateMuzzleState()

        time = 0f
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        val dt: Float = timeDeltaMs.toFloat() / 1000f
        time += dt
        // The barrel is re-read every frame so the blast stays attached to a moving or turning
        // gun.
        updateMuzzleState()
        updateFire()

        // Only the smoke decides the lifetime, because it ends at 0.4167 s, after the fire ends at
        // 0.1833 s.
        return updateSmoke(dt, camera)
    }

    private fun updateSmoke(dt: Float, camera: GameCamera): Boolean {
        when {
            // Smoke is hidden for the first 0.05 s, animated with k running from 0 to 1 until
            // smokeEndTime, and then hidden for good.
            time <= smokeBeginTime -> {
                smoke1.visible = false
                smoke2.visible = false
            }
            time <= smokeEndTime -> {
                smoke1.visible = true
                smoke2.visible = true

                // Example: at time 0.2333, k is 0.5. smoke1 then gets axis shift 215, lift 25,
                // scale 1 and alpha 0.5, and smoke2 gets axis shift 230 and lift 35.
                val k: Float = (time - smokeBeginTime) / (smokeEndTime - smokeBeginTime)
                smoke1.setPosition(calculateByGunAxis(140f + 150f * k, 50f * k))
                smoke1.scale = 0.5f + 1f * k
                smoke1.rotation -= dt
                smoke1.alpha = 1f - k

                smoke2.setPosition(calculateByGunAxis(140f + 180f * k, 70f * k))
                smoke2.rotation += dt * 0.5f
                smoke2.alpha = 1f - k

                // Push the smoke sprites further along the ray from the camera.
                vector.init(smoke1.position).subtract(camera.position)
                // The direction is taken from smoke1 only and applied to both sprites, with smoke2
                // pushed 25 units and smoke1 pushed 20.
                val lengthSquared: Float = vector.x * vector.x + vector.y * vector.y + vector.z * vector.z
                // If the camera sits exactly on smoke1 there is no direction. x is then set to 1,
                // and since y and z are already 0, the push goes along the X axis.
                if (lengthSquared == 0f) {
                    vector.x = 1f
                } else {
                    val lengthK: Float = 1f / sqrt(lengthSquared)
                    vector.x *= lengthK
                    vector.y *= lengthK
                    vector.z *= lengthK
                }
                val cameraSort1Distance = 20f
                val cameraSort2Distance = 25f
                smoke1.x = smoke1.x + vector.x * cameraSort1Distance
                smoke1.y = smoke1.y + vector.y * cameraSort1Distance
                smoke1.z = smoke1.z + vector.z * cameraSort1Distance

                smoke2.x = smoke2.x + vector.x * cameraSort2Distance
                smoke2.y = smoke2.y + vector.y * cameraSort2Distance
                smoke2.z = smoke2.z + vector.z * cameraSort2Distance
            }
            else -> {
                smoke1.visible = false
                smoke2.visible = false
                // This is the only place play reports that the blast is over.
                return false
            }
        }
        return true
    }

    private fun updateFire() {
        when {
            // First phase, from 0 to 0.1 s, where the sprites move out from the muzzle and grow.
            // At 0.05 s, k is 0.5, so fire0 gets axis shift 100, scale 2 and alpha 0.7.
            time <= fireMiddleTime -> {
                setFireVisible(true)
                val k: Float = time / fireMiddleTime
                fire0.setPosition(calculateByGunAxis(fire0AxisDistanceMiddle * k))
                fire0.scale = 1f + (2f * k)
                fire0.alpha = 0.4f + (0.6f * k)

                fire1.setPosition(calculateByGunAxis(fire1AxisDistanceMiddle * k))
                fire1.scale = 1f + k
                fire1.alpha = 0.4f + 0.6f * k

                fire2.setPosition(calculateByGunAxis(fire2AxisDistanceMiddle * k))
                fire2.scale = 1f + 0.5f * k
                fire2.alpha = 0.2f + 0.8f * k
            }
            time <= fireEndTime -> {
                setFireVisible(true)
                // The second phase starts exactly where the first ended (fire0 at shift 200, scale
                // 3, alpha 1 when k is 0) and then fades out. At k 0.5, fire0 has shift 250, scale
                // 3.75 and alpha 0.5.
                val k: Float = (time - fireMiddleTime) / (fireEndTime - fireMiddleTime)
                fire0.setPosition(calculateByGunAxis(fire0AxisDistanceMiddle + fire0AxisDistanceEnd * k))
                fire0.scale = 3f + 1.5f * k
                fire0.alpha = 1f - k

                fire1.setPosition(calculateByGunAxis(fire1AxisDistanceMiddle + fire1AxisDistanceEnd * k))
                fire1.scale = 2f + 1f * k
                fire1.alpha = 1f - k

                fire2.setPosition(calculateByGunAxis(fire2AxisDistanceMiddle + fire2AxisDistanceEnd * k))
                fire2.scale = 1.5f + 0.5f * k
                fire2.alpha = 1f - k
            }
            else -> setFireVisible(false)
        }
    }

    private fun setFireVisible(value: Boolean) {
        fire0.visible = value
        fire1.visible = value
        fire2.visible = value
    }

    /**
     * Returns the shared vector field holding muzzle plus direction times axisShift, raised by
     * zOffset on Z. Each result must be used before the next call or the smoke push overwrites it.
     */
    private fun calculateByGunAxis(axisShift: Float, zOffset: Float = 0f): Vector3 {
        vector.init(muzzleDirection)
        vector.scale(axisShift)
        vector.add(muzzlePosition)
        vector.z += zOffset
        return vector
    }

    /**
     * Per-instance scratch vector shared by calculateByGunAxis and the smoke push step.
     */
    val vector = Vector3()

    private fun updateMuzzleState() {
        val globalBarrelParams = gunParamsCalculator.getBarrelParams()
        muzzlePosition.init(globalBarrelParams.muzzlePosition)
        muzzleDirection.init(globalBarrelParams.direction)
    }

    override fun destroy() {
        // container is null if the effect was never added or was already destroyed, so a repeated
        // destroy does nothing.
        container?.let {
            it.removeChild(fire0)
            it.removeChild(fire1)
            it.removeChild(fire2)
            it.removeChild(smoke1)
            it.removeChild(smoke2)
        }
        container = null
    }

    companion object {
        private const val smokeBeginTime = 0.05f
        private const val smokeEndTime = 0.41666666f
        private const val smoke1AxisDistance = 150f
        private const val smoke1SoarDistance = 50f
        private const val smoke2AxisDistance = 180f
        private const val smoke2SoarDistance = 70f
        private const val fireMiddleTime = 0.1f
        private const val fireEndTime = 0.18333334f
        private const val fire0AxisDistanceMiddle = 200f
        private const val fire0AxisDistanceEnd = 100f
        private const val fire1AxisDistanceMiddle = 100f
        private const val fire1AxisDistanceEnd = 100f
        private const val fire2AxisDistanceMiddle = 50f
        private const val fire2AxisDistanceEnd = 50f
    }
}
