package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3DContainer
import alternativa.tanks.GameCamera
import alternativa.tanks.World

/**
 * Позволяет задавать время появления и исчезновения эффекта.
 * @param effect эффект, для которого задается время появления и исчезновения.
 * @param fadeInTime длительность появления эффекта в секундах.
 * @param fadeOutTime длительность исчезновения эффекта в секундах.
 */
abstract class FadingEffect<T : GraphicEffect>(val effect: T, fadeInTime: Float, fadeOutTime: Float) : GraphicEffect {
    /* Показанность эффекта на сцене. */
    private var visibility: Float = 0.toFloat()

    /* Скорость появления. */
    private val fadeInSpeed: Float

    /* Скорость исчезновения. */
    private val fadeOutSpeed: Float

    /* Живой ли эффект. */
    private var alive: Boolean = false

    private var container: Object3DContainer? = null

    val isOnScene: Boolean
        get() = container != null

    init {
        // Speeds are visibility per millisecond: a fade time of 0.5 s gives 0.002 per ms, so the
        // full change takes 500 ms.
        fadeInSpeed = 1f / (fadeInTime * 1000f)
        fadeOutSpeed = 1f / (fadeOutTime * 1000f)
        alive = true
    }

    /**
     * Показывает эффект на сцене. Если эффект уже на сцене, ничего не происходит.
     * @param world Объект мира.
     * @param container Контейнер, в который будет добавлен эффект. Если container = null, то эффект добавляется в основную часть сцены.
     */
    fun show(world: World, container: Object3DContainer? = null) {
        // Showing an effect again while it fades out revives it, without adding it to the scene a
        // second time.
        alive = true
        if (!isOnScene) {
            if (null === container) {
                world.addGraphicEffect(this)
            } else {
                world.addGraphicEffect(this, container)
            }
        }
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        alive = true
        // Every add starts from invisible, so the effect always fades in.
        visibility = 0f
        effect.addedToScene(container)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // When the inner effect ends, this effect ends at once, with no fade-out.
        var alive = effect.play(timeDeltaMs, camera)
        if (alive) {
            updateEffectStatus(timeDeltaMs)
            updateVisibility(timeDeltaMs)
            // After kill, the effect keeps playing until visibility reaches 0.
            alive = this.alive || visibility > 0
        }
        return alive
    }

    private fun updateVisibility(timeDeltaMs: Int) {
        // Visibility changes only while it moves toward its target, so updateEffectVisibility is
        // not called at a steady 0 or 1.
        if (alive && visibility < 1) {
            visibility += fadeInSpeed * timeDeltaMs
        } else if (!alive && visibility > 0) {
            visibility -= fadeOutSpeed * timeDeltaMs
        } else {
            return
        }

        visibility = visibility.coerceIn(0f, 1f)

        updateEffectVisibility(visibility)
    }

    override fun destroy() {
        // Clearing container makes isOnScene false, so a later show adds the effect again.
        container = null
        effect.destroy()
    }

    /**
     * Выполняет проверку нужно ли еще показывать эффект.
     * @param dt время, прошедшее с последнего показа сцены в миллисекундах.
     */
    protected abstract fun updateEffectStatus(dt: Int)

    protected abstract fun updateEffectVisibility(visibility: Float)

    /**
     * Посылает сигнал эффекту, что если показывается, то надо "погасить".
     */
    fun kill() {
        // Only starts the fade-out. The effect is removed once play returns false.
        alive = false
    }
}
