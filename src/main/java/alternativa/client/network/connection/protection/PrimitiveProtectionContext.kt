/*
 * Copies bytes unchanged in both directions, writing source into destination as it is; the class
 * is open, so it can be subclassed.
 */
package alternativa.client.network.connection.protection

import alternativa.client.network.connection.ProtectionContext
import alternativa.protocol.ByteBufferWrapper

open class PrimitiveProtectionContext : ProtectionContext {

    companion object {
        /**
         * Shared instance; the class has no fields, so one copy can serve every caller.
         */
        val INSTANCE = PrimitiveProtectionContext()
    }

    override fun wrap(destination: ByteBufferWrapper, source: ByteBufferWrapper) {
        destination.writeBytes(source)
    }

    override fun unwrap(destination: ByteBufferWrapper, source: ByteBufferWrapper) {
        destination.writeBytes(source)
    }
}
