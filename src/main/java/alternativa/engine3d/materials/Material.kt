/*
 * Base for materials whose draw binds a shader program, sets its uniforms and issues draw calls
 * through a Renderer. Subclasses override draw and may call the two protected helpers, which
 * upload a color transform and the product of the camera view matrix and the object world matrix.
 */
package alternativa.engine3d.materials

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.core.multiplyMM4
import alternativa.geom.ColorTransform
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource

open class Material {

    var name: String? = null
    /**
     * Open so a subclass can report true; the base material defaults to false.
     */
    open val transparent: Boolean = false

    protected fun setColorTransformParams(renderer: Renderer, ct: ColorTransform) {
        renderer.uniform3f("colorMultiplier", ct.redMultiplier, ct.greenMultiplier, ct.blueMultiplier)
        // Offsets are divided by 255 to bring them into the 0..1 color range the shader works in,
        // so an offset of 255 becomes 1.0 while multipliers pass through unchanged.
        renderer.uniform3f("colorOffset", ct.redOffset / 255f, ct.greenOffset / 255f, ct.blueOffset / 255f)
    }

    protected fun setModelView(renderer: Renderer, object3d: Object3D, camera: Camera3D) {
        // The view times world product is written into renderer.matrix4x4 rather than a new array,
        // and is uploaded from that matrix on the next line.
        multiplyMM4(camera.viewMatrix, object3d.worldMatrix, renderer.matrix4x4)
        renderer.uniform4x4f("modelView", renderer.matrix4x4)
    }

    /**
     * The base implementation draws nothing.
     */
    open fun draw(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, indexBuffer: IndexBufferResource, object3d: Object3D) {}
}
