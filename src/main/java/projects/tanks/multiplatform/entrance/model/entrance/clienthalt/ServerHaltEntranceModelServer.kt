package projects.tanks.multiplatform.entrance.model.entrance.clienthalt

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 * Declares no commands. It only holds the protocol and the buffer that is shared with every model
 * through Model.modelProtocolBuffer.
 */
class ServerHaltEntranceModelServer(
    private val model: IModel
){

    /** Protocol. Used for registration in protocol of codecs for context variables. */
    private val protocol: IProtocol by ServiceDelegate()

    /** Common protocol buffer. Used in commands for encoding of parameters to ByteArray. */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
