/*
 * Base class for textured paint materials. On top of the standard material parameters, it binds
 * the color, light and details textures and sends the light direction in camera space. Shadow-map
 * uniforms are sent only when shadows are enabled and the object receives shadows. Subclasses call
 * through to this method and then add their own UV uniforms.
 */
package tanks.material.paint.paintmaterial

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.core.multiplyMM4
import alternativa.engine3d.gles.glsl.StandardMaterial
import alternativa.math.Vector3
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

abstract class AbstractPaintMaterial(
    private val colorMap: GLTexture,
    private val lightMap: GLTexture,
    protected val detailsMap: GLTexture
): StandardMaterial() {

    override fun setProgramParams(
        renderer: Renderer,
        camera: Camera3D,
        vertexBuffer: VertexBufferResource,
        object3d: Object3D
    ) {
        // Runs first so the standard parameters are in place before the paint-specific textures
        // and uniforms are added.
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        colorMap.attach(renderer, "diffuseTexture")
        lightMap.attach(renderer, "lightTexture")
        detailsMap.attach(renderer, "detailsTexture")
        val shadows = renderer.shadows
        // Converts the world-space light direction into camera space, so lighting can be computed
        // in the camera's frame.
        camera.getLocalVector(shadows.lightDirection, lightCameraSpace)
        renderer.uniform3f("lightDirectionCameraSpace", lightCameraSpace)
        // Both conditions must hold: a disabled shadow map or a non-receiving object skips the
        // shadow texture and shadowMVP entirely.
        if (shadows.enabled && object3d.receiveShadow) {
            shadows.texture.attach(renderer, "shadowTexture")
            // The shadow matrix is the light's view-projection × object world matrix, built in the
            // renderer's scratch matrix just before upload.
            multiplyMM4(shadows.viewProjection, object3d.worldMatrix, renderer.matrix4x4)
            renderer.uniform4x4f("shadowMVP", renderer.matrix4x4)
        }
    }

    /**
     * One scratch vector shared by every instance. Its value is only valid within the call that
     * just wrote it.
     */
    private companion object {
        val lightCameraSpace = Vector3()
    }
}
