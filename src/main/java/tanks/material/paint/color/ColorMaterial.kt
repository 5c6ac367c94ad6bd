/*
 * Draws geometry in one flat RGB color with per-object transparency. It always uses the single
 * ColorProgramSources variant. After the parent sets its uniforms, it sends the constructor's
 * three components as solidColor and the object's alpha as alpha. The color is fixed once the
 * material is built.
 */
package tanks.material.paint.color

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.gles.glsl.StandardMaterial
import alternativa.utils.resources.buffers.VertexBufferResource

import com.obraro.mobile.shaders.sources.ShaderProgramSources

open class ColorMaterial(
    val red: Float,
    val green: Float,
    val blue: Float
) : StandardMaterial() {

    override fun getProgramSources(
        useShadowMap: Boolean,
        useColorTransform: Boolean,
        useAlphaTest: Boolean
    ): ShaderProgramSources {
        // All three flags are ignored, so shadow mapping, color transform and alpha test never
        // change the program.
        return ColorProgramSources.get()
    }

    override fun setProgramParams(
        renderer: Renderer,
        camera: Camera3D,
        vertexBuffer: VertexBufferResource,
        object3d: Object3D
    ) {
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        renderer.uniform3f("solidColor", red, green, blue)
        // Alpha is taken from the object on each call, so fading the object needs no new material.
        renderer.uniform1f("alpha", object3d.alpha)
    }
}
