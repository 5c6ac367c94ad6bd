/*
 * Camera-facing sprite material that draws a progress bar. It unpacks two packed RGB ints into
 * float channels once, then on each draw sends them and the current progress to the bar shader.
 */
package alternativa.tanks.display.usertitle.title.progressbar.material

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.Sprite3D
import alternativa.utils.resources.buffers.VertexBufferResource
import com.obraro.mobile.shaders.sources.ShaderProgramSources
import tanks.material.paint.sprite.CameraViewAlignedMaterial

class ProgressBarMaterial(color: Int, backColor: Int) : CameraViewAlignedMaterial() {
    /**
     * Channels come from the 0xRRGGBB bits scaled to 0..1; for 0xFF8000, r = 255/255 = 1.0, g =
     * 128/255 ≈ 0.502 and b = 0.
     */
    val r = (color shr 16) / 255f
    val g = (color shr 8 and 255) / 255f
    val b = (color and 255) / 255f
    private val backR = (backColor shr 16) / 255f
    private val backG = (backColor shr 8 and 255) / 255f
    private val backB = (backColor and 255) / 255f
    /**
     * Share of the bar's width drawn in color; the shader compares it with the texture x, so 1
     * fills the bar and 0 leaves only backColor.
     */
    var progress = 1f

    /**
     * Both flags are ignored, so every case uses the same bar shader.
     */
    override fun getProgramSources(useColorTransform: Boolean, useAlphaTest: Boolean): ShaderProgramSources {
        return ProgressBarProgramSources.get()
    }

    override fun setProgramParams(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, sprite: Sprite3D) {
        // Offset 0,0 and scale 1,1 leave the sprite's uv unchanged when the vertex shader computes
        // vUV.
        renderer.uniform4f("uvModifier", 0f, 0f, 1f, 1f)
        renderer.uniform3f("color", r, g, b)
        renderer.uniform3f("backColor", backR, backG, backB)
        renderer.uniform1f("progress", progress)
    }
}
