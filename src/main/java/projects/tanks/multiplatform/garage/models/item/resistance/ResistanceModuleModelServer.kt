/*
 * Keeps references to its model and to Model.modelProtocolBuffer but defines no calls that write
 * to that buffer or send commands.
 */
package projects.tanks.multiplatform.garage.models.item.resistance

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

class ResistanceModuleModelServer(model: IModel) {
    
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    
    private var model: IModel

    private var protocolBuffer = Model.modelProtocolBuffer

    init {
        this.model = model
    }

}
