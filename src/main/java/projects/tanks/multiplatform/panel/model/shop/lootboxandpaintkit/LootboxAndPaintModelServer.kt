/*
 * Keeps the model it was created for, the protocol service and the shared
 * Model.modelProtocolBuffer, but defines no outgoing calls.
 */
package projects.tanks.multiplatform.panel.model.shop.lootboxandpaintkit

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class LootboxAndPaintModelServer(
    private var model: IModel
    ) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
