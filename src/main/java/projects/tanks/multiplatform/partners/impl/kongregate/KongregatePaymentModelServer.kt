/*
 * Sends the Kongregate payment request: getPaymentTransaction writes a shop item id into the
 * buffer taken from Model.modelProtocolBuffer and dispatches it as a space command for the current
 * object.
 */
package projects.tanks.multiplatform.partners.impl.kongregate

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class KongregatePaymentModelServer(
  private var model: IModel
) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  val _getPaymentTransactionId = 5471423191488421117L

  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

  private var _getPaymentTransaction_shopItemIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

  /**
   * Encodes first, flips the buffer for reading before sending, and clears it afterwards so the
   * next call starts empty; Model.currentObject must be set, because both its id and its space are
   * read.
   */
  fun getPaymentTransaction(shopItemId: Long) {
    _getPaymentTransaction_shopItemIdCodec.encode(protocolBuffer, shopItemId)
    val command = SpaceCommand(Model.currentObject.id, _getPaymentTransactionId, protocolBuffer)
    val space: ISpace = Model.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
}
