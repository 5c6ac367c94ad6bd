/*
 * Keeps the owning model, an injected protocol service and a reference to
 * Model.modelProtocolBuffer, but defines no outgoing request methods.
 */
package projects.tanks.multiplatform.garage.models.garage.temperature

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

    class TemperatureModelServer(private val model: IModel) {
    
        private val protocol: IProtocol by ServiceDelegate<IProtocol>()
        private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    
    }
