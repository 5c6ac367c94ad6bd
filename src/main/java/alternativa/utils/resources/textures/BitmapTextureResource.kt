/*
 * Builds a 2D texture from a bitmap produced by a factory. Construction calls the factory once,
 * only to read its width and height. create calls the factory again to upload the pixels, after
 * setting filters and wrapping on the newly bound texture. smooth chooses linear or nearest
 * magnification. repeat chooses repeat or clamp-to-edge wrapping on both axes. mipMapping chooses
 * trilinear minification and generates mipmaps after the upload. The texture name is kept in
 * texture, inherited from TextureSlot.
 */
package alternativa.utils.resources.textures

import alternativa.utils.A3D

import android.graphics.Bitmap
import android.opengl.GLES20.GL_CLAMP_TO_EDGE
import android.opengl.GLES20.GL_LINEAR
import android.opengl.GLES20.GL_LINEAR_MIPMAP_LINEAR
import android.opengl.GLES20.GL_NEAREST
import android.opengl.GLES20.GL_REPEAT
import android.opengl.GLES20.GL_RGBA
import android.opengl.GLES20.GL_TEXTURE_2D
import android.opengl.GLES20.GL_TEXTURE_MAG_FILTER
import android.opengl.GLES20.GL_TEXTURE_MIN_FILTER
import android.opengl.GLES20.GL_TEXTURE_WRAP_S
import android.opengl.GLES20.GL_TEXTURE_WRAP_T
import android.opengl.GLUtils

class BitmapTextureResource(
        private val bitmapFactory: () -> Bitmap,
        override val repeat: Boolean = false,
        private val smooth: Boolean = true,
        private val mipMapping: Boolean = true,
        override val transparent: Boolean = false
) : TextureSlot() {

    override val width: Int
    override val height: Int

    init {
        // Only the dimensions are kept; this bitmap is not stored or reused by create.
        val bitmap = bitmapFactory()
        width = bitmap.width
        height = bitmap.height
    }

    override fun create() {
        texture = A3D.genTexture()
        // Binding comes first because the parameter calls and the upload below act on the
        // currently bound texture.
        A3D.glBindTexture(GL_TEXTURE_2D, texture)

        if (smooth) {
            A3D.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR)
        } else {
            A3D.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST)
        }

        if (repeat) {
            A3D.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_REPEAT)
            A3D.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_REPEAT)
        } else {
            A3D.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE)
            A3D.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE)
        }

        if (mipMapping) {
            A3D.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR_MIPMAP_LINEAR)
        } else {
            // Without mipmaps, minification is nearest even when smooth is true.
            A3D.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST)
        }

        // Level 0 receives the bitmap's pixels as RGBA.
        GLUtils.texImage2D(GL_TEXTURE_2D, 0, GL_RGBA, bitmapFactory(), 0)

        if (mipMapping) {
            // Runs after the level 0 upload, because the smaller levels are derived from it.
            A3D.glGenerateMipmap(GL_TEXTURE_2D)
        }
    }

    override fun dispose() {
        A3D.deleteTexture(texture)
    }

}
