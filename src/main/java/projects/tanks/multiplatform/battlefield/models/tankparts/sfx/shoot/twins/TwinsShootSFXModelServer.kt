/*
 * Keeps a reference to the owning model and to the buffer shared through
 * Model.modelProtocolBuffer. It declares no methods of its own.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.twins

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class TwinsShootSFXModelServer(model: IModel ) {

    
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
        private var model: IModel
    private var protocolBuffer: ProtocolBuffer
        

    init {
        this.model = model
        // Stores the buffer reference current at construction, so a later reassignment of
        // Model.modelProtocolBuffer is not seen here.
        this.protocolBuffer = Model.modelProtocolBuffer
        
    }
    
    
}
