/*
 * Sends a getPaymentUrl call for a shop item. The id is encoded as a Long into the shared model
 * buffer, wrapped in a SpaceCommand addressed to the current object, and sent through that
 * object's space.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.gotourl

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class GoToUrlPaymentModelServer(
    private val model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    val _getPaymentUrlId = 8531767675565589148L
    private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    private val _getPaymentUrl_shopItemIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

    fun getPaymentUrl(shopItemId: Long) {
        _getPaymentUrl_shopItemIdCodec.encode(protocolBuffer, shopItemId)
        // Both the target id and the space come from Model.currentObject at call time, so the
        // intended object must be current when this runs.
        val command = SpaceCommand(Model.currentObject.id, _getPaymentUrlId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Resets the shared buffer so the next call, from this or any other model, starts empty.
        // If sendCommand throws, this line is skipped and the encoded bytes stay in the buffer.
        protocolBuffer.clear()
    }
}
