/*
 * Creates one vertex buffer and one index buffer against the HostGLES20 shadow and checks that
 * both GL names are among its live buffers. It then disposes each and checks that its name is
 * gone. create runs before bufferName is read, and the final checks rely on the shadow dropping
 * the names it deletes.
 */
package alternativa.utils.resources.buffers

import com.carrotsearch.hppc.FloatArrayList
import com.carrotsearch.hppc.ShortArrayList
import com.obraro.mobile.HostGLES20
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Vertex and index buffers as the renderer creates them for a context and disposes of them when it goes. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostGLES20::class])
class BufferResourceTest {

    @Test
    fun disposingABufferDeletesItsGlBuffer() {
        val vertices = VertexBufferResource(8, FloatArrayList.from(0f, 0f, 0f, 0f, 0f, 0f, 0f, 1f))
        val indices = IndexBufferResource(ShortArrayList.from(*shortArrayOf(0, 1, 2)))
        vertices.create()
        indices.create()
        assertTrue(HostGLES20.liveBuffers.containsAll(listOf(vertices.bufferName, indices.bufferName)))

        vertices.dispose()
        indices.dispose()
        assertFalse(vertices.bufferName in HostGLES20.liveBuffers)
        assertFalse(indices.bufferName in HostGLES20.liveBuffers)
    }
}
