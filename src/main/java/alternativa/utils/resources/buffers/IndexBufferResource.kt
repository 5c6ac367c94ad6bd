/*
 * Holds 16-bit indices and mirrors them into an OpenGL element array buffer. create generates the
 * buffer name, marks the resource as created and uploads at once. upload can be called again after
 * the list changes and does nothing before create. Data passes through a staging ShortBuffer
 * shared by every instance on the same thread.
 */
package alternativa.utils.resources.buffers

import alternativa.utils.A3D
import alternativa.utils.resources.GLResource

import android.opengl.GLES20.GL_ELEMENT_ARRAY_BUFFER
import android.opengl.GLES20.GL_STATIC_DRAW

import com.carrotsearch.hppc.ShortArrayList

import java.nio.Buffer

class IndexBufferResource(
        private val indices: ShortArrayList = ShortArrayList()
): GLResource() {

    private var buffer = 0
    /**
     * Set by create and checked by upload.
     */
    private var created = false

    override fun create() {
        buffer = A3D.genBuffer()
        created = true
        upload()
    }

    override fun dispose() {
        A3D.deleteBuffer(buffer)
    }

    fun upload() {
        if (created) {
            // The staging capacity is 100000 shorts; a longer index list makes put throw
            // BufferOverflowException.
            val buffer = shortBuffer.get()
            (buffer as Buffer).clear()
            buffer.put(indices.buffer, 0, indices.size())
            (buffer as Buffer).flip()
            A3D.glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, this.buffer)
            // The size is in bytes, two per short, so 300 indices give 600 bytes.
            A3D.glBufferData(GL_ELEMENT_ARRAY_BUFFER, indices.size() * 2, buffer, GL_STATIC_DRAW)
        }
    }

    val indexCount: Int
        get() = indices.size()

    val bufferName: Int
        get() = buffer

    val isCreated: Boolean
        get() = created

    private companion object {
        /**
         * One staging buffer per thread, allocated on first use and reused afterwards.
         */
        val shortBuffer = ThreadLocalShortBuffer(100000)
    }
}
