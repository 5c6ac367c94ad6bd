/*
 * Sends a getPaymentData request for a shop item on behalf of the current object. The Long codec
 * for shopItemId is looked up once at construction. Each call encodes into the model buffer, wraps
 * it in a SpaceCommand and sends it through the current object's space.
 */
package projects.tanks.multiplatform.partners.impl.miniplay

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public open class MiniplayPaymentModelServer(model: IModel) {
    
    private var _getPaymentData_shopItemIdCodec: ICodec
    
    val _getPaymentDataId: Long = 7279845203540783787L
    
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    private var model: IModel = model
    
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    
    /**
     * Encoding comes before flip, and clear comes only after sendCommand. This way the encoded
     * shopItemId is what gets sent, and the next call starts from a reset buffer.
     */
    fun getPaymentData(shopItemId: Long) {
        this._getPaymentData_shopItemIdCodec.encode(protocolBuffer, shopItemId)
        val command = SpaceCommand(Model.currentObject.id, _getPaymentDataId, protocolBuffer)
        val space = Model.currentObject.space
        this.protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        this.protocolBuffer.clear()
    }
    
    init {
        // Relies on the protocol delegate declared above being set up first.
        _getPaymentData_shopItemIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    }
}
