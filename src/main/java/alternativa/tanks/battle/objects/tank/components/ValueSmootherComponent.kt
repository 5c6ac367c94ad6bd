/*
 * Wraps a SimpleValueSmoother. When immediate is true, setValue jumps straight to the value
 * through reset; otherwise it sets the value as the target for gradual approach. init must supply
 * the smoother before setValue is called.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.objects.tank.SimpleValueSmoother
import alternativa.tanks.entity.EntityComponent

open class ValueSmootherComponent : EntityComponent() {

    lateinit var smoother: SimpleValueSmoother

    fun init(smoother: SimpleValueSmoother) {
        this.smoother = smoother
    }

    fun setValue(value: Float, immediate: Boolean) {
        if (immediate) smoother.reset(value) else smoother.targetValue = value
    }
}
