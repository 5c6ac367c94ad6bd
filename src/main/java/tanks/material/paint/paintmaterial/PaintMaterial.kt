/*
 * A static paint material: a color map, light map and details map with no animation. On top of the
 * base class's parameters, it adds one UV correction uniform. That uniform is the light-map size
 * divided by the color-map size, per axis. The shader variant depends on the details alpha map, on
 * shadows, and on color transform.
 */
package tanks.material.paint.paintmaterial

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture
import com.obraro.mobile.shaders.sources.ShaderProgramSources

class PaintMaterial(
    colorMap: GLTexture,
    lightMap: GLTexture,
    detailsMap: GLTexture
) : AbstractPaintMaterial(colorMap, lightMap, detailsMap) {

    /**
     * For example, a 512-wide light map over a 1024-wide color map gives 0.5. The ratio is fixed
     * when the material is created.
     */
    private val scaleU = lightMap.width.toFloat() / colorMap.width
    private val scaleV = lightMap.height.toFloat() / colorMap.height

    override fun getProgramSources(
        useShadowMap: Boolean,
        useColorTransform: Boolean,
        useAlphaTest: Boolean
    ): ShaderProgramSources {
        return PaintProgramSources[detailsMap.hasAlphaMap, useShadowMap, useColorTransform]
    }

    override fun setProgramParams(
        renderer: Renderer,
        camera: Camera3D,
        vertexBuffer: VertexBufferResource,
        object3d: Object3D
    ) {
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        // Must come after the base call, which fills in the shared texture and lighting uniforms.
        renderer.uniform2f("uvCorrection", scaleU, scaleV)
    }

}
