/*
 * Asks the server for a payment transaction for one shop item. getPaymentTransaction encodes the
 * item id into the buffer taken from Model.modelProtocolBuffer. It wraps that buffer in a
 * SpaceCommand addressed to the current object's id and _getPaymentTransactionId, then sends it
 * through the command sender of that object's space.
 */
package projects.tanks.multiplatform.partners.impl.mailru.payment

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class MailruGamesPaymentModelServer(private var model: IModel) {
    fun getPaymentTransaction(shopItemId: Long) {
        _getPaymentTransaction_shopItemIdCodec.encode(protocolBuffer,
                shopItemId)
        var command = SpaceCommand(Model.currentObject.id, _getPaymentTransactionId,
                protocolBuffer)
        var space = Model.currentObject.space
        // Flipping after writing makes the encoded bytes the readable range for sending; clearing
        // afterwards resets the buffer so the next call starts empty.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    private val _getPaymentTransaction_shopItemIdCodec: ICodec

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val _getPaymentTransactionId: Long = 5935474169219006010L

    private var protocolBuffer: ProtocolBuffer

    /**
     * The codec is fetched here, so a call to getPaymentTransaction on a constructed instance
     * always finds it set.
     */
    init {
        protocolBuffer = Model.modelProtocolBuffer
        _getPaymentTransaction_shopItemIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    }
}
