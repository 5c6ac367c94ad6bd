/*
 * Watches health values and starts a pooled decrease effect on the segmented bar each time health
 * drops.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.TexturedHudElement
import alternativa.tanks.World
import alternativa.tanks.battle.objects.tank.hud.hpbar.HealthBarDecreaseEffect
import alternativa.tanks.battle.scene3d.hud.segmentedprogressbar.SegmentedProgressBar
import alternativa.utils.ChangeNotifier2
import alternativa.utils.ObjectPool
import alternativa.utils.resources.textures.GLTexture

/**
 * Damage animation for segmented health bar.
 */
class HealthBarAnimation(
        private val world: World,
        private val container: Object3DContainer,
        private val texture: GLTexture,
        private val hpBar: SegmentedProgressBar) {

    /**
     * Effects are reused from the pool, and each one is built on a new textured HUD element and
     * the shared bar.
     */
    private val damageBarPool = ObjectPool<HealthBarDecreaseEffect>(factory = {
        HealthBarDecreaseEffect(TexturedHudElement(texture), hpBar)
    })

    /**
     * Holds only the latest effect, since each new drop overwrites it.
     */
    private var damageEffect: HealthBarDecreaseEffect? = null

    /**
     * Starting from the bar's maximum, each assignment runs the callback with the stored and new
     * health. Only a drop, such as 100 to 70, starts an effect, while equal or higher values do
     * nothing.
     */
    var currentHealth: Int by ChangeNotifier2(hpBar.maximum) { current, newHealth ->
        if (current > newHealth) {
            val effect = damageBarPool.get()
            damageEffect = effect
            // The effect gets the lost range, from new health up to the previous value, along with
            // the pool.
            effect.init(newHealth, current, damageBarPool)
            world.addGraphicEffect(effect, container)
        }
    }
}
