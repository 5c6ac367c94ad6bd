/*
 * Sends the Alipay getPaymentUrl request. The shop item id is encoded with a Long codec into
 * Model.modelProtocolBuffer and wrapped in a SpaceCommand addressed to Model.currentObject.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.alipay

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.ICodecInfo
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public class AlipayPaymentModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val _getPaymentUrlId: Long = 8903612219971382184L

    private var protocolBuffer: ProtocolBuffer

    private var _getPaymentUrl_shopItemIdCodec: ICodec

    init {
        // AndroidPayModelServer writes to this same buffer, so every send has to leave it cleared.
        protocolBuffer = Model.modelProtocolBuffer
        val _getPaymentUrlShopItemIdCodecInfo: ICodecInfo = TypeCodecInfo(Long::class, false)
        this._getPaymentUrl_shopItemIdCodec = protocol.getCodec(_getPaymentUrlShopItemIdCodecInfo)
    }

    /**
     * Model.currentObject is read when the call is made, for both the target id and its space. The
     * buffer is flipped after encoding and before sending, then cleared so the next request starts
     * empty.
     */
    public fun getPaymentUrl(shopItemId: Long): Unit {
        this._getPaymentUrl_shopItemIdCodec.encode(protocolBuffer, shopItemId)
        val _getPaymentUrlCommand: SpaceCommand = SpaceCommand(Model.currentObject.id,
                _getPaymentUrlId, protocolBuffer)
        val _getPaymentUrlSpace: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        _getPaymentUrlSpace.commandSender.sendCommand(_getPaymentUrlCommand)
        protocolBuffer.clear()
    }
}
