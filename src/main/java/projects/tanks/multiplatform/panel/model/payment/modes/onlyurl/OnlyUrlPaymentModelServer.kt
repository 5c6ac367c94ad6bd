/*
 * Sends a request for a payment URL for one shop item, identified by its Long id rather than by
 * its game object, as a command from whatever object Model marks as current.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.onlyurl

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class OnlyUrlPaymentModelServer(private val model: IModel) {
    val _getPaymentUrlId: Long = 5737365954965219058

    private val protocol: IProtocol by ServiceDelegate()

    private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    private val _getPaymentUrl_shopItemIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

    fun getPaymentUrl(shopItemId: Long) {
        val protocolBuffer = protocolBuffer
        _getPaymentUrl_shopItemIdCodec.encode(protocolBuffer, shopItemId)
        val command = SpaceCommand(Model.currentObject.id, _getPaymentUrlId, protocolBuffer)
        val space = Model.currentObject.space
        // flip makes the written bytes the readable range that the command sender consumes, and
        // clear after sending resets the buffer for the next call.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
