/*
 * Draws a sprite whose central disc fills up to show a signed progress value. setProgress clamps
 * and stores the value, then pushes its magnitude, scaled to 0..1, into both the red and blue
 * materials. render picks the neutral, blue or red material by sign on every frame. All three
 * materials share the neutral texture as their base, so only the fill texture differs. On the
 * first render the textures are prepared with the renderer once, before anything is drawn.
 */
package alternativa.tanks.models.domination.hud.plane

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.Sprite3D
import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.resources.textures.TextureSlot
import alternativa.utils.resources.textures.TextureWithOpacityResource
import kotlin.math.abs

class ProgressPlane(
    width: Float,
    height: Float,
    neutral: GLTexture,
    blue: GLTexture,
    red: GLTexture
) : Sprite3D(width, height, null) {

    companion object {
        private const val MAX_PROGRESS = 100f
    }

    private var progress: Float = 0f
    private val redMaterial: ProgressPlaneMaterial = ProgressPlaneMaterial(neutral, red)
    private val blueMaterial: ProgressPlaneMaterial = ProgressPlaneMaterial(neutral, blue)
    private val neutralMaterial: ProgressPlaneMaterial = ProgressPlaneMaterial(neutral, neutral)
    private var isFirstRender: Boolean = true

    init {
        onTop = true
        perspectiveScale = false
    }

    /**
     * Progress is from -100% to 100%, with negative values as color is in red's color.
     */
    fun setProgress(newProgress: Float) {
        // Clamps to ±100, so -250 becomes -100; an equal value skips the update entirely.
        val value: Float = newProgress.coerceIn(-MAX_PROGRESS, MAX_PROGRESS)
        if (progress != value) {
            progress = value
            update()
        }
    }

    private fun update() {
        // Both materials get the same magnitude, e.g. -40 gives 0.4, because the sign only decides
        // which material render uses.
        val progressValue: Float = progress / 100f
        redMaterial.progress = abs(progressValue)
        blueMaterial.progress = abs(progressValue)
    }

    override fun render(camera: Camera3D, renderer: Renderer) {
        // Runs the preparation once per plane; later frames only choose a material.
        if (isFirstRender) {
            isFirstRender = false
            prepare(renderer, neutralMaterial.texture)
            prepare(renderer, blueMaterial.fillTexture)
            prepare(renderer, redMaterial.fillTexture)
        }
        // Values within 0.01 of zero use the neutral material, whose base and fill textures are
        // identical, so no fill shows.
        val isNeutral: Boolean = abs(progress) < 0.01
        material =
            if (isNeutral) neutralMaterial
            else if (progress > 0) blueMaterial
            else redMaterial
        super.render(camera, renderer)
    }

    private fun prepare(renderer: Renderer, texture: GLTexture) {
        if (texture is TextureWithOpacityResource) {
            renderer.prepareResource(texture.diffuse)
            renderer.prepareResource(texture.opacity)
        } else {
            // Any texture without a separate opacity map must be a TextureSlot, otherwise this
            // cast throws.
            renderer.prepareResource(texture as TextureSlot)
        }
    }
}
