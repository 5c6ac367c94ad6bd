package alternativa.client.network.command

import alternativa.protocol.ByteBufferWrapper

/**
 * Sent first on a new space connection: names the space and repeats the hash the control channel
 * received, so the server joins the connection to its session
 * ([SpaceOpenedCommandCodec][alternativa.client.protocol.codec.SpaceOpenedCommandCodec]).
 */
class SpaceOpenedCommand(val spaceId: Long, val hash: ByteBufferWrapper) : IConnectionInitCommand
