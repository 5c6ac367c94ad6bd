/*
 * Sends the promo code activation request to the server. The code string is encoded into the
 * shared model buffer, wrapped in a command addressed to the current object, and handed to that
 * object's space command sender.
 */
package projects.tanks.multiplatform.panel.model.shop.promo

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class ShopPromoCodeModelServer(
  private var model: IModel
) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  val _activatePromoCodeId: Long = 704133540442549971L

  /**
   * This buffer is shared through Model rather than owned here, so each send must leave it
   * cleared.
   */
  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

  private var _activatePromoCode_promoCodeCodec: ICodec
  init {
    _activatePromoCode_promoCodeCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
  }

  fun activatePromoCode(promoCode: String) {
    _activatePromoCode_promoCodeCodec.encode(protocolBuffer, promoCode)
    val command = SpaceCommand(Model.currentObject.id, _activatePromoCodeId, protocolBuffer)
    val space = Model.currentObject.space
    // Flip makes the written bytes readable before the command is sent, and clear then resets the
    // buffer for the next encoder.
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
}
