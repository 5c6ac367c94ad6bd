/*
 * Sends the PayPal getPaymentUrl request for the current object. getPaymentUrl encodes the shop
 * item id into the buffer taken from Model.modelProtocolBuffer. It wraps that buffer in a
 * SpaceCommand with this model's method id and sends it through the object's space.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.paypal

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class PayPalPaymentModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    val _getPaymentUrlId: Long = 4771484385096522600L
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    private var _getPaymentUrl_shopItemIdCodec: ICodec = this.protocol.getCodec(TypeCodecInfo(Long::class, false))

    fun getPaymentUrl(shopItemId: Long) {
        // The Long is passed as Any so the generic codec can encode it.
        this._getPaymentUrl_shopItemIdCodec.encode(this.protocolBuffer, (shopItemId as Any))
        val command = SpaceCommand(Model.currentObject.id, this._getPaymentUrlId, this.protocolBuffer)
        val space = Model.currentObject.space
        // flip readies the encoded bytes for reading before the send, and clear afterwards empties
        // the buffer for the next request.
        this.protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        this.protocolBuffer.clear()
    }
}
