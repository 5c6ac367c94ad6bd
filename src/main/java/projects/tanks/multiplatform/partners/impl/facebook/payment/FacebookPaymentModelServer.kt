/*
 * Requests a payment transaction from the server. The getPaymentTransaction method writes the shop
 * item id into the shared model buffer and builds a space command for the current object and the
 * method id. It then sends that command through the object's space and resets the buffer so it can
 * be reused.
 */
package projects.tanks.multiplatform.partners.impl.facebook.payment

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class FacebookPaymentModelServer(private var model: IModel) {
  
  private val protocol: IProtocol by ServiceDelegate()

  // server
  val _getPaymentTransactionId: Long = 3180887711435997323L

  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

  private var _getPaymentTransaction_shopItemIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

  fun getPaymentTransaction(shopItemId: Long) {
    _getPaymentTransaction_shopItemIdCodec.encode(protocolBuffer, shopItemId)
    // Model.currentObject must be set when this is called, because both the target id and the
    // space come from it.
    val spaceCommand: SpaceCommand = SpaceCommand(Model.currentObject.id, _getPaymentTransactionId, protocolBuffer)
    val space: ISpace = Model.currentObject.space
    // The flip makes the written bytes readable from the start for sending, and the clear
    // afterwards lets the next call write from position zero.
    protocolBuffer.flip()
    space.commandSender.sendCommand(spaceCommand)
    protocolBuffer.clear()
  }
}
