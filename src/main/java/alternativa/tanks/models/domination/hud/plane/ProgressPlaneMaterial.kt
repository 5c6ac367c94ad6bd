/*
 * Supplies the shader program and per-draw uniforms for a progress plane. The program variant
 * follows whether the base texture has an alpha map. setProgramParams binds the current progress,
 * both textures and a depth-based scale.
 */
package alternativa.tanks.models.domination.hud.plane

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.Sprite3D
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.resources.textures.GLTextureActivator
import com.obraro.mobile.shaders.sources.ShaderProgramSources
import tanks.material.paint.sprite.CameraViewAlignedMaterial
import kotlin.math.max

class ProgressPlaneMaterial(val texture: GLTexture, val fillTexture: GLTexture) : CameraViewAlignedMaterial() {

    var progress: Float = 0f

    override fun getProgramSources(useColorTransform: Boolean, useAlphaTest: Boolean): ShaderProgramSources {
        return ProgressPlaneProgramSources.get(texture.hasAlphaMap)
    }

    override fun setProgramParams(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, sprite: Sprite3D) {
        renderer.uniform1f("progress", progress)
        // A zero offset and unit scale leave the quad's UV coordinates unchanged.
        renderer.uniform4f("uvModifier", 0f, 0f, 1f, 1f)
        texture.attach(renderer as GLTextureActivator, "texture")
        fillTexture.attach(renderer as GLTextureActivator, "fillTexture")
        renderer.uniform1f("perspectiveScale", getPerspectiveScale(sprite))
    }

    /**
     * Sets a floor of 3 on the scale: a sprite at screenSpaceZ 1 is scaled by 3, and one at 10 is
     * scaled by 10.
     */
    private fun getPerspectiveScale(sprite: Sprite3D): Float = max(sprite.screenSpaceZ, 3f)
}
