/*
 * Animates the lost part of a health bar as a pooled graphic effect. init sizes rect over the
 * units between i and old; play drives a 250 ms EffectTimer whose tick fades rect and shifts its
 * y; destroy detaches rect and returns this instance to the pool.
 */
package alternativa.tanks.battle.objects.tank.hud.hpbar

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.TexturedHudElement
import alternativa.engine3d.objects.setPosition
import alternativa.engine3d.objects.setSize
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.scene3d.hud.segmentedprogressbar.SegmentedProgressBar
import alternativa.tanks.battle.scene3d.hud.supply.timer.EffectTimer
import alternativa.tanks.battle.scene3d.hud.supply.timer.OnTick
import alternativa.tanks.sfx.GraphicEffect
import alternativa.utils.ObjectPool

class HealthBarDecreaseEffect(private val rect: TexturedHudElement, private val hpBar: SegmentedProgressBar) : OnTick, GraphicEffect {
    private var container: Object3DContainer? = null
    private lateinit var pool: ObjectPool<HealthBarDecreaseEffect>
    private var started = false
    private val effectTimer = EffectTimer(this)

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(rect)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // The first play starts the timer instead of ticking it, so that frame's delta is not
        // counted; destroy resets started for reuse.
        if (!started) {
            effectTimer.start(TIME)
            started = true
        } else {
            effectTimer.tick(timeDeltaMs)
        }
        return effectTimer.isActive
    }

    override fun destroy() {
        started = false
        container?.removeChild(rect)
        container = null
        // Needs init to have run first, or the lateinit pool throws.
        pool.release(this)
    }

    override fun tick(time: Float) {
        rect.alpha = 1f - time
        // At time 0.5, alpha is 0.5 and y is hpBar.y minus a quarter of the bar height.
        rect.y = hpBar.y - time * hpBar.height / 2f
    }

    fun init(i: Int, old: Int, pool: ObjectPool<HealthBarDecreaseEffect>) {
        this.pool = pool

        // With width 300 and maximum 10, each unit is 30: i 4 and old 7 give x 120 and width 90.
        val x = i * (hpBar.width / hpBar.maximum)
        val width = old * (hpBar.width / hpBar.maximum) - x

        rect.alpha = 1f
        rect.setPosition(hpBar.x + x, hpBar.y)
        rect.setSize(width, hpBar.height)
    }

    private companion object {
        const val TIME = 250
    }
}
