/*
 * Sends two server commands for the current object: makePaymentRequest with a shop item id and
 * finalizePayment with an order id string. Both encode their argument with a codec fetched from
 * the protocol service at construction. They then wrap the buffer from Model.modelProtocolBuffer
 * in a SpaceCommand addressed to Model.currentObject and send it through that object's space.
 */
package projects.tanks.multiplatform.partners.impl.steam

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
open class SteamPaymentModelServer(private var model: IModel){


    /**
     *  финализация покупки игроком
     *  Command ID: 5135365119308181491L
     */
    fun finalizePayment(orderId: String) {

        _finalizePayment_orderIdCodec.encode(protocolBuffer, orderId)

        // The command targets whichever object Model.currentObject holds at call time, so the call
        // must happen while that is the intended object.
        val command = SpaceCommand(Model.currentObject.id, _finalizePaymentId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }


    /**
     *  создать запрос покупки в стим
     *  Command ID: 8997794533407296660L
     */
    fun makePaymentRequest(shopItemId: Long) {

        _makePaymentRequest_shopItemIdCodec.encode(protocolBuffer, shopItemId)

        val command = SpaceCommand(Model.currentObject.id, _makePaymentRequestId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }


    /** Implementation **/
    private val protocol by ServiceDelegate(IProtocol::class, null)
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    /**
     * These initializers call the protocol delegate, so they must stay below its declaration.
     */
    private var _finalizePayment_orderIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    private var _makePaymentRequest_shopItemIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

    val _finalizePaymentId: Long = 5135365119308181491L
    val _makePaymentRequestId: Long = 8997794533407296660L

}
