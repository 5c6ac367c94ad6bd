/*
 * Sends the removeLink call to the server for the object that is current in Model when the call is
 * made. Its constructor fetches the String codec for the social network id and keeps the model and
 * the protocol buffer.
 */
package projects.tanks.multiplatform.panel.model.socialnetwork

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

@Suppress("INAPPLICABLE_JVM_NAME")
class SocialNetworkPanelModelServer(model: IModel) {

  private var _removeLink_socialNetworkIdCodec:ICodec
  private val protocol: IProtocol by ServiceDelegate<IProtocol>()
  val _removeLinkId = 6762491317618719533L

  private var model: IModel

  private var protocolBuffer: ProtocolBuffer

  init {
    _removeLink_socialNetworkIdCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    this.model = model
    protocolBuffer = Model.modelProtocolBuffer
  }

  /**
   * Encodes the id into the buffer, wraps the buffer in a command for the current object, flips
   * the buffer before sending and clears it once the command is sent.
   */
  fun removeLink(socialNetworkId: String) {
    _removeLink_socialNetworkIdCodec.encode(protocolBuffer, socialNetworkId)
    var command = SpaceCommand(Model.currentObject.id, _removeLinkId, protocolBuffer)
    val space = Model.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }

}
