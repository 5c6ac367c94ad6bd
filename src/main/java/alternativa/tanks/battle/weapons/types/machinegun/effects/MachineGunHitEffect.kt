/*
 * Plays a short impact effect at a hit point: a camera-facing animated sprite plus dust and crumb
 * particles anchored to targetPosition. The expected order is addedToScene, then play each frame
 * until it returns false, then destroy. setTargetPosition can move the effect and restart its
 * timer at any point.
 */
package alternativa.tanks.battle.weapons.types.machinegun.effects

import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.effects.GlobalPositionProvider
import alternativa.tanks.battle.weapons.types.machinegun.effects.objects.Crumbs
import alternativa.tanks.battle.weapons.types.machinegun.effects.objects.Smoke
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.sfx.GraphicEffect

/**
 * Effect shown at the hit point: animated sprite with dust and crumbs
 */
class MachineGunHitEffect(val sfx: MachineGunSFXData,
                          private val hitAnimation: AnimatedSprite3D) : GraphicEffect {
    private var container: Object3DContainer? = null
    /**
     * Remaining life in milliseconds; both setTargetPosition and addedToScene reset it to 200.
     */
    private var timeLeft: Int = 0
    val targetPosition: Vector3 = Vector3()
    /**
     * Holds the same targetPosition vector, so writing that vector in place moves the sprite.
     */
    private var effectPosProvider: GlobalPositionProvider = GlobalPositionProvider(EFFECT_OFFSET_TO_CAMERA, targetPosition)
    private var dust: Smoke = Smoke(sfx.dustAnimation, DUST_SIZE, DUST_SPEED, DUST_TOP, DUST_INTERVAL)
    private var crumbs: Crumbs = Crumbs(sfx.crumbsMaterial)

    /**
     * True from addedToScene until destroy, the span in which container is set.
     */
    val isAlive: Boolean
        get() = container != null

    fun setTargetPosition(position: Vector3) {
        timeLeft = EFFECT_LIFE_TIME
        targetPosition.init(position)
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(hitAnimation)
        // Hidden until the first play call positions it, so it is not drawn before it has been
        // placed.
        hitAnimation.visible = false

        crumbs.setContainer(container)
        crumbs.start()
        dust.setContainer(container)
        dust.start()

        timeLeft = EFFECT_LIFE_TIME
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        hitAnimation.visible = true
        effectPosProvider.updateObjectPosition(hitAnimation, camera, timeDeltaMs)
        updateEmitterPosition()
        // The animation takes seconds, so a 16 ms frame becomes 0.016.
        hitAnimation.update((timeDeltaMs / 1000f))
        timeLeft -= timeDeltaMs
        // With 16 ms frames, 200 ms lasts 13 calls: after 12 calls timeLeft is 8, and the 13th
        // drives it to -8 and ends the effect.
        return timeLeft > 0
    }

    private fun updateEmitterPosition() {
        dust.setEmitterPosition(targetPosition)
        crumbs.setEmitterPosition(targetPosition)
    }

    override fun destroy() {
        val currentContainer = this.container
        if (currentContainer != null) {
            currentContainer.removeChild(hitAnimation)
            container = null
        } else {
            // Calling destroy before addedToScene, or calling it twice, throws here, and the
            // particles are then not cleared.
            throw Error("Container not set")
        }

        dust.clear()
        crumbs.clear()
    }

    companion object {
        private const val DUST_SPEED = 200f
        private const val DUST_SIZE = 90f
        private const val DUST_TOP = 60f
        private const val DUST_INTERVAL = 0.15f
        private const val EFFECT_LIFE_TIME = 200
        private const val EFFECT_OFFSET_TO_CAMERA = 50f
    }
}
