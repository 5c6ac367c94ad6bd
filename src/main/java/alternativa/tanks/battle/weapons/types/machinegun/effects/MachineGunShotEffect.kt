/*
 * Draws a firing machine gun's muzzle effect: a flame plane along the barrel, a looping flame
 * sprite just ahead of the muzzle, and a smoke emitter. addedToScene attaches the objects and
 * starts shooting. play runs each frame, re-reads the barrel position and moves every part to it.
 * stop hides the flames and halts smoke emission, and destroy detaches the flames. After stop,
 * play still returns true until the smoke reports that it has finished.
 */
package alternativa.tanks.battle.weapons.types.machinegun.effects

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.types.machinegun.effects.objects.Smoke
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.sfx.AnimatedPlane
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils

class MachineGunShotEffect(
        val turret: Object3D,
        val sfx: MachineGunSFXData,
        val gunParamsCalculator: GunParamsCalculator) : GraphicEffect {


    private var container: Object3DContainer? = null

    private var isPlaying: Boolean = false
    private var isShooting: Boolean = false

    /**
     * Milliseconds summed over play calls, used to pick the along-barrel flame frame; it grows
     * after the frame is drawn, so the first frame uses 0.
     */
    private var time: Int = 0

    private val fireAlong = AnimatedPlane(FIRE_ALONG_WIDTH, FIRE_ALONG_LENGTH, 0f, FIRE_ALONG_LENGTH / 2, 0f)
    private val fireAcross = AnimatedSprite3D(FIRE_ALONG_WIDTH, FIRE_ALONG_LENGTH)
    private val smoke: Smoke = Smoke(sfx.smokeAnimation, SMOKE_SIZE, SMOKE_SPEED, SMOKE_TOP, SMOKE_INTERVAL)

    init {
        initFire()
    }

    /**
     * True from addedToScene until destroy clears the container.
     */
    fun isAlive(): Boolean = container != null

    override fun addedToScene(container: Object3DContainer) {
        this.container = container

        container.addChild(fireAlong)
        container.addChild(fireAcross)

        smoke.setContainer(container)
        smoke.start()

        fireAcross.looped = true

        fireAlong.visible = true
        fireAcross.visible = true
        isShooting = true
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {

        playFire(camera)
        playSmokeAndSetPlaying(timeDeltaMs / 1000f)

        time += timeDeltaMs
        return isPlaying || isShooting
    }

    override fun destroy() {
        // Throws if destroy runs before addedToScene or a second time, since the container is null
        // then.
        val localContainer = container ?: throw Error("Container not set")
        localContainer.removeChild(fireAlong)
        localContainer.removeChild(fireAcross)
        container = null
    }

    /**
     * Leaves the objects attached, so destroy must still follow once play returns false.
     */
    fun stop() {
        smoke.stop()
        fireAlong.visible = false
        fireAcross.visible = false
        isShooting = false
    }

    private fun initFire() {
        fireAlong.init(sfx.fireAlongAnimation, sfx.fireAlongAnimation.fps)
        fireAlong.blendMode = BlendMode.ADD

        fireAcross.setAnimationData(sfx.fireAcrossAnimation)
        fireAcross.blendMode = BlendMode.ADD
    }

    private fun playFire(camera: GameCamera) {
        val params = gunParamsCalculator.getBarrelParams()

        SFXUtils.calculateAlphaForObject(fireAlong, camera.position, params.direction, false,
                8f, 0.9f)

        // Puts the along-barrel flame 10 units behind the muzzle: with muzzle (0, 0, 100) and
        // direction (0, 1, 0), origin becomes (0, -10, 100).
        offsetPosition(params.muzzlePosition, params.direction, FIRE_ALONG_Y_OFFSET, origin)
        SFXUtils.alignObjectPlaneToView(fireAlong, origin, params.direction, camera.position)
        // Wraps the accumulated time into a single loop so the flame animation repeats instead of
        // running past its end.
        fireAlong.setTime(time % fireAlong.getOneLoopTime())

        // Advances by a fixed step derived from the animation's fps rather than by timeDeltaMs, so
        // the sprite's speed follows the frame rate.
        fireAcross.update(1 / sfx.fireAcrossAnimation.fps)

        fireAcross.position.init(params.muzzlePosition).let {
            it.x += params.direction.x * FIRE_ACROSS_Y_OFFSET
            it.y += params.direction.y * FIRE_ACROSS_Y_OFFSET
            it.z += params.direction.z * FIRE_ACROSS_Y_OFFSET
        }
    }

    /**
     * The smoke works in seconds, so a 16 ms frame passes 0.016; its result keeps play returning
     * true after stop.
     */
    private fun playSmokeAndSetPlaying(deltaTime: Float) {
        val params = gunParamsCalculator.getBarrelParams()

        offsetPosition(params.muzzlePosition, params.direction,  SMOKE_Y_OFFSET, origin)
        smoke.setEmitterPosition(origin)

        isPlaying = smoke.update(deltaTime)
    }

    private fun offsetPosition(muzzlePosition: Vector3, direction: Vector3,
                               offset: Float, result: Vector3) {
        result.init(muzzlePosition).let {
            it.x += direction.x * offset
            it.y += direction.y * offset
            it.z += direction.z * offset
        }
    }

    companion object {
        private const val FIRE_ALONG_WIDTH = 150f
        private const val FIRE_ALONG_LENGTH = 210f
        private const val FIRE_ALONG_Y_OFFSET = -10f

        private const val FIRE_ACROSS_Y_OFFSET = 35f

        private const val SMOKE_SPEED = 300f
        private const val SMOKE_TOP = 170f
        private const val SMOKE_SIZE = 170f
        private const val SMOKE_INTERVAL = 0.3f
        private const val SMOKE_Y_OFFSET = 60f

        /**
         * Scratch vector shared by every instance, holding an offset result only until the next
         * offsetPosition call.
         */
        private val origin = Vector3()
    }
}
