/*
 * Sends the request for a payment transaction. getPaymentTransaction encodes the item id into the
 * buffer from Model.modelProtocolBuffer, wraps it in a SpaceCommand addressed to
 * Model.currentObject, and sends it through that object's space.
 */
package projects.tanks.multiplatform.partners.impl.odnoklassniki.payment

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class OdnoklassnikiPaymentModelServer(
        private var model: IModel
) {
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    /**
     * The Long codec is created as this object is constructed, so the protocol service must
     * already be available then.
     */
    private var `_getPaymentTransaction_shopItemIdCodec`: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    public fun getPaymentTransaction(shopItemId: Long) {
        `_getPaymentTransaction_shopItemIdCodec`.encode(protocolBuffer, shopItemId)
        val _command = SpaceCommand(Model.currentObject.id, `_getPaymentTransactionId`, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // flip turns the written bytes into a readable region before sending. clear afterward
        // resets the buffer so the next call starts empty.
        protocolBuffer.flip()
        space.commandSender.sendCommand(_command)
        protocolBuffer.clear()
    }

    val `_getPaymentTransactionId`: Long = 4367148856118005349L
}
