/*
 * Draws Sprite3D objects with a shader that orients the quad using the camera's up and right axes.
 * The final draw method picks a program from the subclass, uploads the MVP matrix, a depth-based
 * scale, size, origin, alpha and rotation, then calls the subclass hook before drawing. The
 * internal fields hold UV and layout settings that other code in the module changes.
 */
package tanks.material.paint.sprite

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.multiplyMM4
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.Sprite3D
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource

import com.obraro.mobile.shaders.sources.ShaderProgramSources

import kotlin.math.max

abstract class CameraViewAlignedMaterial : Material() {
	/**
	 * Defaults leave UVs unshifted and unscaled, with unit size and origin at half width and
	 * height.
	 */
	internal var offsetU = 0f
	internal var offsetV = 0f
	internal var rotation = 0f
	internal var originX = 0.5f
	internal var originY = 0.5f
	internal var width = 1f
	internal var height = 1f
	internal var scaleU = 1f
	internal var scaleV = 1f

	final override fun draw(
            renderer: Renderer,
            camera: Camera3D,
            vertexBuffer: VertexBufferResource,
            indexBuffer: IndexBufferResource,
            object3d: Object3D
    ) {
		// Any other object type is skipped and nothing is drawn.
		if (object3d !is Sprite3D) return
        // Set first so the uniforms and buffers below apply to this program; alpha test is always
        // off here.
        renderer.setProgram(
                getProgramSources(
                        object3d.concatenatedColorTransform != null,
                        false
                )
        )
        object3d.concatenatedColorTransform?.let {
            setColorTransformParams(renderer, it)
        }
        // The renderer's matrix is filled in place, so its previous contents are lost.
        val matrix = renderer.matrix4x4
        multiplyMM4(camera.viewProjectionMatrix, object3d.worldMatrix, matrix)
        renderer.uniform4x4f("mvp", matrix)

        // Depth normalized relative to a 60 degree field of view
        val screenSpaceZ = matrix[14] / 1200f * (camera.fov / 1.0471976f)
        object3d.screenSpaceZ = screenSpaceZ
        // When the flag is off, screenSpaceZ 0.2 with minSize 0.5 sends 0.5.
        renderer.uniform1f("perspectiveScale", if (object3d.perspectiveScale) 1f else max(object3d.screenSpaceZ, object3d.minSize))
        renderer.uniform2f("origin", originX, originY)
        renderer.uniform2f("size", width, height)
        renderer.uniform1f("alpha", object3d.fullAlpha)
        renderer.uniform1f("rotation", rotation)
        renderer.uniform3f("cameraUp", camera.upAxis)
        renderer.uniform3f("cameraRight", camera.rightAxis)
        renderer.setVertexBuffer("uv", vertexBuffer, 2, 0)

        // The subclass hook runs after the shared uniforms and before drawing.
        setProgramParams(renderer, camera, vertexBuffer, object3d)
        renderer.drawTriangles(indexBuffer)
	}

	protected abstract fun getProgramSources(
            useColorTransform: Boolean,
            useAlphaTest: Boolean
    ): ShaderProgramSources

    protected abstract fun setProgramParams(
            renderer: Renderer,
            camera: Camera3D,
            vertexBuffer: VertexBufferResource,
            sprite: Sprite3D
    )
}
