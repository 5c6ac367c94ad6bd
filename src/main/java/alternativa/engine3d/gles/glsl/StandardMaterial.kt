/*
 * Provides the shared draw path for materials. It chooses a shader variant from the shadow and
 * colour-transform state, binds it, uploads matrices, lighting and interleaved vertex attributes,
 * and then draws indexed triangles. Subclasses supply the GLSL sources and may extend
 * setProgramParams.
 */
package alternativa.engine3d.gles.glsl

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.multiplyMM4
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.Material
import alternativa.geom.ColorTransform
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource

import com.obraro.mobile.shaders.sources.ShaderProgramSources

abstract class StandardMaterial : Material() {
    protected abstract fun getProgramSources(
        useShadowMap: Boolean,
        useColorTransform: Boolean,
        useAlphaTest: Boolean
    ): ShaderProgramSources

    /**
     * Final, so the order stays fixed: bind the program, set its uniforms and attributes, then
     * draw. Uniforms are set on whichever program is currently bound.
     */
    final override fun draw(
        renderer: Renderer,
        camera: Camera3D,
        vertexBuffer: VertexBufferResource,
        indexBuffer: IndexBufferResource,
        object3d: Object3D
    ) {
        renderer.setProgram(
            getProgramSources(
                renderer.shadows.enabled && object3d.receiveShadow,
                object3d.concatenatedColorTransform != null,
                false
            )
        )
        setProgramParams(renderer, camera, vertexBuffer, object3d)
        renderer.drawTriangles(indexBuffer)
    }

    protected open fun setProgramParams(
        renderer: Renderer,
        camera: Camera3D,
        vertexBuffer: VertexBufferResource,
        object3d: Object3D
    ) {
        val colorTransform: ColorTransform? = object3d.concatenatedColorTransform
        if (colorTransform != null) {
            setColorTransformParams(renderer, colorTransform)
        }

        // The renderer's shared matrix is overwritten on every call and holds the
        // model-view-projection product from here on.
        val mvp = renderer.matrix4x4
        multiplyMM4(camera.viewProjectionMatrix, object3d.worldMatrix, mvp)

        // Depth scaled relative to a field of view of PI / 3
        val screenSpaceZ = mvp[14] / 1200.0f * (camera.fov / 1.0471976f)
        object3d.screenSpaceZ = screenSpaceZ

        renderer.uniform4x4f("mvp", mvp)
        renderer.uniform1f("alpha", object3d.fullAlpha)
        renderer.uniform3f("lightDirWorldSpace", renderer.shadows.lightDirection)

        setModelView(renderer, object3d, camera)

        // Attributes read one interleaved buffer: position at offset 0 (3 components), uv at 3 (2)
        // and normal at 5 (3).
        renderer.setVertexBuffer("vertex", vertexBuffer, 3, 0)
        renderer.setVertexBuffer("uv", vertexBuffer, 2, 3)
        renderer.setVertexBuffer("normal", vertexBuffer, 3, 5)
    }
}
