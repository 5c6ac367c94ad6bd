/*
 * Sends a fit command with no arguments to the server for the current object, using the buffer
 * shared by all models.
 */
package projects.tanks.multiplatform.garage.models.item.fitting

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ItemFittingModelServer(private val model: IModel) {
  private val protocol: IProtocol by ServiceDelegate()


  @Suppress("PrivatePropertyName")
  val _fitId: Long = 4428603232159847900

  private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

  fun fit() {
    // Nothing is encoded, so if an earlier call cleared the buffer, the command carries an empty
    // payload.
    val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _fitId, protocolBuffer)
    val space = Model.currentObject.space
    // Flipping the buffer after clear gives a readable range of zero bytes.
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    // Clearing the buffer resets it for the next model call.
    protocolBuffer.clear()
  }

}
