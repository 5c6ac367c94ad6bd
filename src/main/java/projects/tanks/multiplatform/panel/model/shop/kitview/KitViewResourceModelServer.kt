/*
 * Outgoing side of the kit view resource model, keeping the owning model, the protocol service and
 * the shared Model.modelProtocolBuffer, set at construction.
 */
package projects.tanks.multiplatform.panel.model.shop.kitview

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class KitViewResourceModelServer (

    private var model: IModel
) {

    
    
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null);



    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
