/*
 * Wraps a graphic effect so that it is added to the scene and played only after a millisecond
 * countdown, and it reports itself alive while waiting.
 */
package alternativa.tanks.battle.weapons.types.shaft

import alternativa.engine3d.core.Object3DContainer
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect

class DelayedEffect(delayMs: Int, val effect: GraphicEffect) : GraphicEffect {
    private lateinit var container: Object3DContainer
    private var effectStarted: Boolean = false
    private var delay = delayMs

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        if (delay > 0) {
            // The countdown frame never plays the effect. For example, 100 ms with 40 ms frames
            // waits three frames, and the effect first plays on the fourth.
            delay -= timeDeltaMs
            return true
        }

        if (!effectStarted) {
            effectStarted = true
            effect.addedToScene(container)
        }

        return effect.play(timeDeltaMs, camera)
    }

    override fun destroy() {
        effect.destroy()
    }
}
