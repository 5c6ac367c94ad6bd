/*
 * Sends the getPaymentTransaction command with a shop item id to the server for the current
 * object. Each call encodes the id into the buffer taken from Model.modelProtocolBuffer, wraps it
 * in a SpaceCommand addressed to Model.currentObject, and sends it through that object's space.
 */
package projects.tanks.multiplatform.partners.impl.rambler.payment

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 * Provides an opportunity to send messages to the server, player's client interacting with.
 */
open class RamblerPaymentModelServer(private var model: IModel){


    /**
     * Command ID: 6942579405634087625L
     */
    fun getPaymentTransaction(shopItemId: Long) {

        _getPaymentTransaction_shopItemIdCodec.encode(protocolBuffer, shopItemId)

        val command = SpaceCommand(Model.currentObject.id, _getPaymentTransactionId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // flip() comes after the command is built and before it is sent; clear() afterwards
        // readies the buffer for the next encode.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }


    /** Implementation **/
    private val protocol by ServiceDelegate(IProtocol::class, null)
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    /**
     * This initializer calls the protocol delegate, so it must stay below that declaration.
     */
    private var _getPaymentTransaction_shopItemIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

    val _getPaymentTransactionId: Long = 6942579405634087625L

}
