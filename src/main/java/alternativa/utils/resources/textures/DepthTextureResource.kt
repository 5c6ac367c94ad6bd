/*
 * Makes a depth texture attached to its own framebuffer, so that depth can be rendered into a
 * texture. create generates the framebuffer first and allocates width × height depth storage with
 * no initial data. It then sets nearest filtering and edge clamping and attaches the texture as
 * the framebuffer's depth attachment. Finally it restores the default framebuffer. dispose
 * releases both the framebuffer and the texture.
 */
package alternativa.utils.resources.textures

import alternativa.utils.A3D
import alternativa.utils.resources.containers.FrameBufferResource

import android.opengl.GLES20.GL_CLAMP_TO_EDGE
import android.opengl.GLES20.GL_DEPTH_ATTACHMENT
import android.opengl.GLES20.GL_DEPTH_COMPONENT
import android.opengl.GLES20.GL_FRAMEBUFFER
import android.opengl.GLES20.GL_NEAREST
import android.opengl.GLES20.GL_TEXTURE_2D
import android.opengl.GLES20.GL_TEXTURE_MAG_FILTER
import android.opengl.GLES20.GL_TEXTURE_MIN_FILTER
import android.opengl.GLES20.GL_TEXTURE_WRAP_S
import android.opengl.GLES20.GL_TEXTURE_WRAP_T
import android.opengl.GLES20.GL_UNSIGNED_INT

class DepthTextureResource(
        override val width: Int,
        override val height: Int
) : TextureSlot() {

    override val repeat: Boolean = false
    override val transparent: Boolean = false

    /**
     * Created and disposed together with the texture, inside create and dispose.
     */
    val framebuffer = FrameBufferResource()

    override fun create() {
        framebuffer.create()
        texture = A3D.genTexture()
        A3D.glBindTexture(GL_TEXTURE_2D, texture)
        // Passing null allocates the storage without uploading, so the contents stay undefined
        // until something is rendered into them.
        A3D.glTexImage2D(GL_TEXTURE_2D, 0, GL_DEPTH_COMPONENT, width, height, 0, GL_DEPTH_COMPONENT, GL_UNSIGNED_INT, null)
        A3D.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST)
        A3D.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST)
        A3D.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE)
        A3D.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE)

        // The framebuffer must be bound for the attachment call to act on it.
        A3D.glBindFramebuffer(GL_FRAMEBUFFER, framebuffer.buffer)
        A3D.glFramebufferTexture2D(GL_FRAMEBUFFER, GL_DEPTH_ATTACHMENT, GL_TEXTURE_2D, texture, 0)

        // Binding 0 restores the default framebuffer, so later drawing is not redirected into this
        // texture.
        A3D.glBindFramebuffer(GL_FRAMEBUFFER, 0)
    }

    override fun dispose() {
        framebuffer.dispose()
        A3D.deleteTexture(texture)
    }

}
