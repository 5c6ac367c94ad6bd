/*
 * Sends one argument-free call to the server for the object the model layer is currently
 * processing.
 */
package projects.tanks.multiplatform.entrance.model.entrance.newbie

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class NewbieRegistrationModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate<IProtocol>()

    val _markUserAsNewbieId: Long = 8137349287692086060L // markUserAsNewbie
    /**
     * Taken from Model once, when the proxy is built, and reused by every call.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    fun markUserAsNewbie() {
    val command = SpaceCommand(objectId = Model.currentObject.id, methodId = _markUserAsNewbieId, protocolBuffer = protocolBuffer)
      val space = Model.currentObject.space
      // No arguments are encoded, so the command carries an empty payload. The clear after sending
      // leaves the buffer empty for the next call.
      protocolBuffer.flip()
      space.commandSender.sendCommand(command)
      protocolBuffer.clear()
    }

}
