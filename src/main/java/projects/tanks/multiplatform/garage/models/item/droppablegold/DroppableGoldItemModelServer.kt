/*
 * Sends setShowGoldAuthor calls to the server for the current object. The call encodes its
 * argument into the buffer shared by all models, wraps the buffer in a SpaceCommand with the
 * method id, flips the buffer for reading, sends it and then clears it. Each call must finish this
 * cycle before another call writes to the buffer.
 */
package projects.tanks.multiplatform.garage.models.item.droppablegold

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class DroppableGoldItemModelServer(private val model: IModel) {
  private val protocol: IProtocol by ServiceDelegate()


  @Suppress("PrivatePropertyName")
  val _setShowGoldAuthorId: Long = 6471895382440866771

  /**
   * The same buffer as Model.modelProtocolBuffer, so it is shared with every other model server.
   */
  private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

  private val _setShowGoldAuthor_showCodec: ICodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))

  fun setShowGoldAuthor(show: Boolean) {
    // The flag is written into the buffer before the command is built, so the buffer already holds
    // the payload.
    _setShowGoldAuthor_showCodec.encode(protocolBuffer, show)
    val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _setShowGoldAuthorId, protocolBuffer)
    val space = Model.currentObject.space
    // Flipping switches the buffer from writing to reading, so the sender sees only the encoded
    // bytes.
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    // Clearing the buffer lets the next call start from an empty buffer.
    protocolBuffer.clear()
  }

}
