/*
 * Sends subscribe and unsubscribe requests for user ids to the server. Each method encodes its
 * argument into the buffer shared through Model.modelProtocolBuffer. It wraps that buffer in a
 * SpaceCommand addressed by the current object's id and a fixed method id. It then flips the
 * buffer, sends the command through the current object's space, and clears the buffer for the next
 * call.
 */
package projects.tanks.multiplatform.tanksservices.model.listener

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

class UserNotifierModelServer(model: IModel) {
  val _subscribeId:kotlin.Long = 5429494051830592977

  val _unsubscribeId:kotlin.Long = 2683320318075486824
    private var model = model
    private val protocol by ServiceDelegate(IProtocol::class)
    /**
     * This is the same buffer object that Model exposes to other code, and both methods clear it
     * after sending so the next encode starts empty.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

  
    // Command
    private val _subscribe_userIdCodec: ICodec = (protocol.getCodec(TypeCodecInfo(kotlin.Long::class, false)))

    // Command
    private val _unsubscribe_usersIdCodec: ICodec = (protocol.getCodec(ListCodecInfo(TypeCodecInfo(kotlin.Long::class, false), false)))

    
    fun subscribe(
        userId: kotlin.Long
        ) {
        _subscribe_userIdCodec.encode(protocolBuffer, userId)
        val command = SpaceCommand(
                Model.currentObject.id, _subscribeId, 
                protocolBuffer)
        val space = Model.currentObject.space
        // Flipping after encoding switches the buffer from writing to reading, so the sender sees
        // the bytes just written rather than the space after them.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun unsubscribe(
        usersId: List<kotlin.Long>
        ) {
        _unsubscribe_usersIdCodec.encode(protocolBuffer, usersId)
        val command = SpaceCommand(
                Model.currentObject.id, _unsubscribeId, 
                protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }


  
}
