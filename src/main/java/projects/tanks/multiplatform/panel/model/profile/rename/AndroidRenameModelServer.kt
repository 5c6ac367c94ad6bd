/*
 * Sends a rename request carrying one string, the uid, for the current model object. The string is
 * encoded into the buffer from Model.modelProtocolBuffer with a codec fetched once at
 * construction. It is then wrapped in a SpaceCommand with the object's id and the rename method
 * id, and sent through the object's space.
 */
package projects.tanks.multiplatform.panel.model.profile.rename

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class AndroidRenameModelServer(private var model: IModel) {
  private val protocol: IProtocol by ServiceDelegate<IProtocol>()

  val _renameId: Long = 4618195956704709407
  private val protocolBuffer: ProtocolBuffer
  private val _rename_uidCodec: ICodec

  init {
    protocolBuffer = Model.modelProtocolBuffer
    _rename_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
  }

  fun rename(uid: String) {
    _rename_uidCodec.encode(protocolBuffer, uid)
    val spaceCommand = SpaceCommand(Model.currentObject.id, _renameId, protocolBuffer)
    val space: ISpace = Model.currentObject.space
    // Flip follows encoding and precedes sending, and clear afterwards readies the buffer for the
    // next request.
    protocolBuffer.flip()
    space.commandSender.sendCommand(spaceCommand)
    protocolBuffer.clear()
  }
}
