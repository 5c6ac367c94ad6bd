/*
 * Draws camera-facing sprites by choosing one of eight shader variants from the texture's
 * alpha-map flag, the object's color transform and the texture's transparency, then uploading
 * uniforms and binding one vertex buffer as three attributes before an indexed draw.
 */
package tanks.material.paint.composedSprite

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.core.multiplyMM4
import alternativa.engine3d.materials.Material
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

internal class ComposedSpriteMaterial(val texture: GLTexture) : Material() {

    override val transparent: Boolean = texture.transparent
    /**
     * Transparent textures get a threshold of 0.5, so fragments whose sampled alpha is below half
     * are discarded; opaque textures select a variant without the test, which never reads this
     * value.
     */
    private val alphaTestThreshold: Float = if (transparent) 0.5f else 0f

    override fun draw(renderer: Renderer,
                      camera: Camera3D,
                      vertexBuffer: VertexBufferResource,
                      indexBuffer: IndexBufferResource,
                      object3d: Object3D) {
        // The color-transform variant is chosen exactly when the object has a concatenated color
        // transform, and its parameters are uploaded only in that case.
        val useCT: Boolean = object3d.concatenatedColorTransform != null
        renderer.setProgram(ComposedSpriteProgramSources.get(texture.hasAlphaMap, useCT, transparent))
        object3d.concatenatedColorTransform?.let {
            setColorTransformParams(renderer, it)
        }
        // The model-view-projection matrix is viewProjection × world, built in the renderer's
        // scratch matrix and then uploaded as "mvp".
        multiplyMM4(camera.viewProjectionMatrix, object3d.worldMatrix, renderer.matrix4x4)
        renderer.uniform4x4f("mvp", renderer.matrix4x4)
        renderer.uniform1f("alpha", object3d.fullAlpha)
        renderer.uniform3f("cameraUp", camera.upAxis)
        renderer.uniform3f("cameraRight", camera.rightAxis.x, camera.rightAxis.y, camera.rightAxis.z)
        renderer.uniform1f("alphaTestThreshold", alphaTestThreshold)
        texture.attach(renderer, "texture")

        // Position, uv and size share one buffer at component offsets 0, 3 and 5.
        renderer.setVertexBuffer("vertex", vertexBuffer, 3, 0)
        renderer.setVertexBuffer("uv", vertexBuffer, 2, 3)
        renderer.setVertexBuffer("size", vertexBuffer, 2, 5)
        renderer.drawTriangles(indexBuffer)
    }
}
