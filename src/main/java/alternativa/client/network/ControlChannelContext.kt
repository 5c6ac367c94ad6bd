package alternativa.client.network

import alternativa.protocol.ByteBufferWrapper
import alternativa.protocol.IProtocol

/**
 * What the control channel has learnt so far, read by the commands it receives. The server sends
 * the hash response before the first space opens, so [hash] is set before it is read.
 */
class ControlChannelContext {
    lateinit var spaceProtocol: IProtocol

    lateinit var hash: ByteBufferWrapper

    var channelProtectionEnabled: Boolean = false
}
