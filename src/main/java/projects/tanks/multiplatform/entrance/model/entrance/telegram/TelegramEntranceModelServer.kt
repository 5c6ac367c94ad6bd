/*
 * Sends a login request carrying a JSON string for the current model object. The string is encoded
 * into the buffer taken from Model when this proxy is built. It is then wrapped in a SpaceCommand
 * tagged with the object id and the login method id, and sent through that object's space.
 */
package projects.tanks.multiplatform.entrance.model.entrance.telegram

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public open class TelegramEntranceModelServer(model: IModel) {
  private val protocol by ServiceDelegate(IProtocol::class, null)

  public val _loginId: Long = 3472353195103074234U.toLong()

  private val model: IModel

  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

  private val _login_jsonCodec: ICodec

  public fun login(json: String) {
    _login_jsonCodec.encode(protocolBuffer,json)
    val command = SpaceCommand(Model.currentObject.id,_loginId, protocolBuffer)
    val space = Model.currentObject.space
    // The buffer is flipped between encoding and sending and cleared after sending, so the next
    // call encodes into a reset buffer.
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }

  init {
    this.model = model
    this._login_jsonCodec = protocol.getCodec(TypeCodecInfo(String::class,false))
  }
}
