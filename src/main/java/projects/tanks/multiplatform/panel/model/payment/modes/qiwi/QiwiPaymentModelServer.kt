/*
 * Sends the getPaymentUrl call to the server for the current object. Each call writes the shop
 * item id and then the phone into the shared Model.modelProtocolBuffer. It wraps that buffer in a
 * SpaceCommand and sends it through the current object's space.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.qiwi

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

class QiwiPaymentModelServer (private val model : IModel) {
    private val protocol: IProtocol by ServiceDelegate()

    private val _getPaymentUrlId : Long = 648915762697512232
    private val protocolBuffer = Model.modelProtocolBuffer

    private val _getPaymentUrl_shopItemIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
private val _getPaymentUrl_phoneCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))


    public fun  get_getPaymentUrlId(): Long {
        return  _getPaymentUrlId
    }

    public fun getPaymentUrl(shopItemId: Long, phone: String) {

          // The encoding order fixes the order on the wire: the item id comes first and the phone
          // string second.
          _getPaymentUrl_shopItemIdCodec.encode(protocolBuffer, shopItemId)
        
          _getPaymentUrl_phoneCodec.encode(protocolBuffer, phone)
        
        val spaceCommand = SpaceCommand(Model.currentObject.id, _getPaymentUrlId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // flip makes the written bytes readable before sending. clear afterwards empties the
        // buffer, which is shared with ShowcaseReloadModelServer and so must not keep stale bytes.
        protocolBuffer.flip()
        space.commandSender.sendCommand(spaceCommand)
        protocolBuffer.clear()
        
    }

}
