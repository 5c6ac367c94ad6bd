package alternativa.tanks.models.weapon.ricochet

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.primitives.Plane

/**
 * The flat trail drawn behind a ricochet shell: a [width] by [length] quad, blended additively
 * among the effects. Its owner moves it with the shell, turns it to the camera along the flight
 * and fades it through [alpha].
 */
class TailTrail(width: Float, length: Float) : Plane(width, length) {
    init {
        renderStage = Renderer.Stage.Effects
        blendMode = BlendMode.ADD
    }
}
