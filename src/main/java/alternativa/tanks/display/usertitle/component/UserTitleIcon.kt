/*
 * Wraps a sprite that is shown for a limited time. show starts a countdown, and update, called
 * every frame, decreases it. Once less than 1500 ms remain, update drives a blinker whose value
 * becomes the base alpha. The sprite's final alpha is that base alpha multiplied by the alpha set
 * from outside.
 */
package alternativa.tanks.display.usertitle.component

import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.tanks.sfx.Blinker
import alternativa.tanks.sfx.EffectBlinkerUtil
import projects.tanks.multiplatform.battlefield.models.status.StatusEffectLifeType

class UserTitleIcon(val sprite: Sprite3D, val statusEffectLifeType: StatusEffectLifeType) {
    private var blinkerStarted: Boolean = false
    private var durationTimeInMs: Int = 0

    private var remainingTimeInMs: Int = 0
    private val blinker: Blinker = EffectBlinkerUtil.createBlinker()

    // Проверить, отображается ли данная иконка
    val visible: Boolean
        get() = sprite.visible

    // Базовая прозрачность, может меняться в случае мигания иконки
    private var spriteAlpha: Float = 1f

    // Коэффициент прозрачности, устанавливаемый наружу
    var alpha: Float = 1f
        set(value) {
            field = value
            updateSpriteAlpha()
        }

    /**
     * Skips the sprite write when the base alpha has not changed.
     */
    private fun setSpriteAlpha(value: Float) {
        if (spriteAlpha != value) {
            spriteAlpha = value

            updateSpriteAlpha()
        }
    }

    private fun updateSpriteAlpha() {
        sprite.alpha = spriteAlpha * alpha
    }

    fun setPosition(position: Vector3) {
        sprite.setPosition(position)
    }

    /**
     * Blinking begins only once the remaining time is below BLINK_START_TIME. The first frame that
     * qualifies only initializes the blinker, and later frames advance it.
     */
    private fun updateBlinker(time: Int, deltaMillis: Int) {
        if (remainingTimeInMs < BLINK_START_TIME) {
            if (blinkerStarted) {
                blinker.updateValue(time, deltaMillis)
            } else {
                // Блинкер не проинициализирован, проиницилизируем его
                blinker.initFromMaxValue(time)
                blinkerStarted = true
            }
        }
    }

    fun update(time: Int, deltaMillis: Int) {
        updateBlinker(time, deltaMillis)
        // The countdown is decremented after the blinker check, so blinking lags one frame. For
        // example, with 1600 ms left and 200 ms frames, this frame stays at alpha 1 and leaves
        // 1400. The next frame initializes the blinker and takes its value.
        val alpha: Float = if (blinkerStarted) blinker.value else 1f
        remainingTimeInMs -= deltaMillis
        setSpriteAlpha(alpha)
    }

    fun show(durationInMs: Int) {
        blinker.initFromMaxValue(0)
        this.durationTimeInMs = durationInMs
        this.remainingTimeInMs = durationInMs
        sprite.visible = true
        // Clearing the flag keeps a re-shown icon fully opaque until its own countdown reaches the
        // blink threshold.
        blinkerStarted = false
    }

    fun hide() {
        remainingTimeInMs = 0
        sprite.visible = false
    }

    companion object {
        private const val BLINK_START_TIME: Int = 1500
    }
}
