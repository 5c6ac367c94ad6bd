/*
 * Encodes outgoing Leogaming mobile payment calls and sends each one to the server as a command
 * from whatever object Model marks as current. The codecs are fetched once, at construction. Each
 * method writes its arguments into one buffer, wraps the buffer in a SpaceCommand tagged with that
 * method's id, flips it for reading, sends it, and then clears it.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.leogaming.mobile

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class LeogamingPaymentMobileModelServer(private val model: IModel) {
    val _confirmOrderId: Long = 5438541768033464245

    val _createOrderId: Long = 7560223039874521205

    private val protocol: IProtocol by ServiceDelegate()

    /**
     * Encoding appends to this buffer, so it has to be cleared after every send, or the next
     * call's arguments would follow leftover bytes.
     */
    private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    private val _confirmOrder_codeCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    private val _createOrder_shopItemCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))

    private val _createOrder_phoneCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    fun confirmOrder(code: String) {
        val protocolBuffer = protocolBuffer
        _confirmOrder_codeCodec.encode(protocolBuffer, code)
        val command = SpaceCommand(Model.currentObject.id, _confirmOrderId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun createOrder(shopItem: IGameObject, phone: String) {
        val protocolBuffer = protocolBuffer
        // The arguments go onto the wire in codec-call order: shopItem first, then phone.
        _createOrder_shopItemCodec.encode(protocolBuffer, shopItem)
        _createOrder_phoneCodec.encode(protocolBuffer, phone)
        val command = SpaceCommand(Model.currentObject.id, _createOrderId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
