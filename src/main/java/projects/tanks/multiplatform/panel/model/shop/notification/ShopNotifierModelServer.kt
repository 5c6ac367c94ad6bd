/*
 * Keeps the owning model, the protocol service and the shared Model.modelProtocolBuffer, but
 * declares no outgoing calls.
 */
package projects.tanks.multiplatform.panel.model.shop.notification

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ShopNotifierModelServer(
    private var model: IModel
    ) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
