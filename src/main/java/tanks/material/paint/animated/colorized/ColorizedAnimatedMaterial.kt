/*
 * Draws an animated textured sprite whose sampled color is shifted by a fixed RGB offset. The
 * shader variant depends only on whether the texture has an alpha map and on the alpha-test flag.
 * After the parent class sets its uniforms, the offset taken from color is sent as colorTranslate.
 */
package tanks.material.paint.animated.colorized

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.utils.blue
import alternativa.utils.green
import alternativa.utils.red
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

import com.obraro.mobile.shaders.sources.ShaderProgramSources

import tanks.material.paint.animated.AnimatedMaterial

class ColorizedAnimatedMaterial(texture: GLTexture, var color: Int) : AnimatedMaterial(texture) {

    override fun getProgramSources(
        useShadowMap: Boolean,
        useColorTransform: Boolean,
        useAlphaTest: Boolean
    ): ShaderProgramSources {
        // useShadowMap and useColorTransform are ignored here, so they never change the variant.
        return ColorizedAnimatedSpriteProgramSources.get(texture.hasAlphaMap, useAlphaTest)
    }

    override fun setProgramParams(
        renderer: Renderer,
        camera: Camera3D,
        vertexBuffer: VertexBufferResource,
        object3d: Object3D
    ) {
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        // The channels are read from color on every call, so assigning a new color changes the
        // next draw.
        var r = red(color)
        var g = green(color)
        var b = blue(color)
        renderer.uniform3f("colorTranslate", r.toFloat(), g.toFloat(), b.toFloat())
    }
}
