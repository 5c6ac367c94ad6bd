/*
 * Holds the protocol service and the shared model buffer for the view-category model, but defines
 * no outgoing methods that use them.
 */
package projects.tanks.multiplatform.garage.models.item.view

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ItemViewCategoryModelServer(private val model : IModel) {
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
    
    private val protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer
}
