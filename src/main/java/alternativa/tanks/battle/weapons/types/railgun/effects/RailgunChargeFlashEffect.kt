/*
 * Draws a three-sprite flash that fades in, holds and fades out over durationMs. addedToScene
 * attaches the sprites hidden and resets the clock. Every play call then sets rotation, alpha and
 * scale from the progress fraction and moves all three sprites to the point that positionUpdater
 * writes.
 */
package alternativa.tanks.battle.weapons.types.railgun.effects

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import tanks.material.paint.sprite.CameraViewAlignedMaterial
import kotlin.math.min

class RailgunChargeFlashEffect(
        var durationMs: Int,
        size: Float,
        material1: CameraViewAlignedMaterial,
        material2: CameraViewAlignedMaterial,
        material3: CameraViewAlignedMaterial,
        private val positionUpdater: (q: Vector3) -> Unit) : GraphicEffect {

    private val sprite1 = createSprite(size, material1)

    private val sprite2 = createSprite(size * 1.24f, material2)

    private val sprite3 = createSprite(size, material3)

    private var container: Object3DContainer? = null

    private var time: Int = 0

    private fun createSprite(size: Float, material: CameraViewAlignedMaterial): Sprite3D {
        return Sprite3D(size, size, material)
    }

    override fun addedToScene(container: Object3DContainer) {
        time = 0
        this.container = container
        sprite1.alpha = 0f
        sprite2.alpha = 0f
        sprite3.alpha = 0f

        sprite1.visible = false
        sprite2.visible = false
        sprite3.visible = false

        container.addChild(sprite1)
        container.addChild(sprite2)
        container.addChild(sprite3)
    }

    /**
     * The sprites become visible before the end check, so the call that returns false still leaves
     * them shown in their last state.
     */
    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        sprite1.visible = true
        sprite2.visible = true
        sprite3.visible = true

        if (time >= durationMs) {
            return false
        }

        // The clock advances before t is computed, so the first frame already renders at
        // timeDeltaMs. min keeps t at 1 once time overshoots durationMs.
        time += timeDeltaMs

        val t = min(1f, time.toFloat() / durationMs)

        updateSprite(sprite1, 0f, getAlpha1(t), 1f)
        updateSprite(sprite2, getAngle2(t), getAlpha2(t), 1f)
        updateSprite(sprite3, getAngle3(t), getAlpha3(t), getScale3(t))

        // position is one vector shared by every instance in this file, so it is filled here right
        // before the three sprites copy it.
        positionUpdater(position)

        sprite1.setPosition(position)
        sprite2.setPosition(position)
        sprite3.setPosition(position)

        return true
    }

    private fun updateSprite(s: Sprite3D, angle: Float, alpha: Float, scale: Float) {
        s.rotation = angle
        s.scale = scale
        s.alpha = alpha
    }

    /**
     * Makes the next play call hit the end check and return false.
     */
    fun kill() {
        time = durationMs
    }

    override fun destroy() {
        container?.apply {
            removeChild(sprite1)
            removeChild(sprite2)
            removeChild(sprite3)
        }
        container = null
    }

    /**
     * Maps t onto a 0 to 30 scale whatever durationMs is: fade in until 14, hold until 25, then
     * drop by a fifth per unit past 24. For t = 0.9 (27), alpha is 1 - 3/5 = 0.4.
     */
    private fun getAlpha1(t: Float): Float {
        val timeMs = t * 30
        return when {
            timeMs < 14 -> timeMs / 14
            timeMs < 25 -> 1f
            else -> 1f - ((timeMs - 24) / 5)
        }
    }

    private fun getAlpha2(t: Float): Float {
        val timeMs = t * 30
        return when {
            timeMs < 5 -> timeMs / 5
            timeMs < 25 -> 1f
            else -> 1f - ((timeMs - 24) / 5)
        }
    }

    /**
     * Fades in across nearly the whole timeline and reaches 1 only at 24, just before the fade-out
     * shared by all three sprites.
     */
    private fun getAlpha3(t: Float): Float {
        val timeMs = t * 30
        return when {
            timeMs < 24 -> timeMs / 24
            timeMs < 25 -> 1f
            else -> 1f - ((timeMs - 24) / 5)
        }
    }

    private fun getAngle2(t: Float): Float {
        return t * 1.047197551f // 60 degrees
    }

    private fun getAngle3(t: Float): Float {
        return -t * 1.047197551f // -60 degrees
    }

    /**
     * Grows from 0.4 to 1 over 0 to 24 on the 30 scale, then shrinks towards 0.2. At 12 it is 0.4
     * + 0.5 * 0.6 = 0.7.
     */
    private fun getScale3(t: Float): Float {
        val timeMs = t * 30
        return when {
            timeMs < 24 -> 0.4f + timeMs / 24 * 0.6f
            timeMs < 25 -> 1f
            else -> 0.2f + (1f - ((timeMs - 24) / 5)) * 0.8f
        }
    }

}

private val position = Vector3()
