/*
 * Draws sprites tinted by a fixed packed color. It picks shader sources from whether the texture
 * has an alpha map plus the color-transform and alpha-test flags. After the base material has set
 * its own parameters, it uploads the color's channels as uniforms.
 */
package tanks.material.paint.sprite.colorized

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.Sprite3D
import alternativa.utils.blue
import alternativa.utils.green
import alternativa.utils.red
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

import com.obraro.mobile.shaders.sources.ShaderProgramSources

import tanks.material.paint.sprite.AbstractSpriteMaterial

class ColorizedSpriteMaterial(
    texture: GLTexture,
    val color: Int,
) : AbstractSpriteMaterial(texture) {

    override fun getProgramSources(useColorTransform: Boolean, useAlphaTest: Boolean): ShaderProgramSources {
        return ColorizedSpriteProgramSources.get(texture.hasAlphaMap, useColorTransform, useAlphaTest)
    }

    override fun setProgramParams(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, sprite: Sprite3D) {
        super.setProgramParams(renderer, camera, vertexBuffer, sprite)
        // The red, green and blue helpers split the packed Int color, and each channel is sent as
        // a single float uniform.
        renderer.uniform1f("tR", red(color))
        renderer.uniform1f("tG", green(color))
        renderer.uniform1f("tB", blue(color))
    }
}
