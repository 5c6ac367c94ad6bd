/*
 * Holds vertex floats and mirrors them into an OpenGL array buffer. create generates the buffer
 * name, marks the resource as created and uploads at once. A later upload re-sends the current
 * list, and upload does nothing before create. Data is staged in a FloatBuffer shared per thread
 * by all instances.
 */
package alternativa.utils.resources.buffers

import alternativa.utils.A3D
import alternativa.utils.resources.GLResource

import android.opengl.GLES20.GL_ARRAY_BUFFER
import android.opengl.GLES20.GL_STATIC_DRAW

import com.carrotsearch.hppc.FloatArrayList

import java.nio.Buffer

class VertexBufferResource(
        var floatsPerVertex: Int,
        private val vertices: FloatArrayList = FloatArrayList()
): GLResource() {

    private var buffer = 0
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
            // The staging capacity is 400000 floats; a longer vertex list makes put throw
            // BufferOverflowException.
            val buffer = floatBuffer.get()
            (buffer as Buffer).clear()
            buffer.put(vertices.buffer, 0, vertices.size())
            (buffer as Buffer).flip()
            A3D.glBindBuffer(GL_ARRAY_BUFFER, this.buffer)
            // The size is in bytes, four per float, so 30 floats give 120 bytes.
            A3D.glBufferData(GL_ARRAY_BUFFER, vertices.size() * 4, buffer, GL_STATIC_DRAW)
        }
    }

    /**
     * Integer division: 10 floats with floatsPerVertex 3 give 3, and floatsPerVertex 0 throws
     * ArithmeticException.
     */
    val vertexCount: Int
        get() = vertices.size() / floatsPerVertex

    val bufferName: Int
        get() = buffer

    private companion object {
        /**
         * One staging buffer per thread, allocated on first use.
         */
        val floatBuffer = ThreadLocalFloatBuffer(400000)
    }
}
