/*
 * Declares two-way byte transforms, each writing a transformed source into destination.
 */
package alternativa.client.network.connection

import alternativa.protocol.ByteBufferWrapper

interface ProtectionContext {
    fun wrap(destination: ByteBufferWrapper, source: ByteBufferWrapper)

    fun unwrap(destination: ByteBufferWrapper, source: ByteBufferWrapper)
}
