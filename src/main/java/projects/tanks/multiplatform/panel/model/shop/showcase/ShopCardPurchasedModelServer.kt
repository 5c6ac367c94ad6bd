/*
 * Keeps the owning model, the protocol service and the shared model protocol buffer, but declares
 * no methods that send calls.
 */
package projects.tanks.multiplatform.panel.model.shop.showcase

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ShopCardPurchasedModelServer(private var model: IModel)
{
    private val protocol: IProtocol by ServiceDelegate()
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
