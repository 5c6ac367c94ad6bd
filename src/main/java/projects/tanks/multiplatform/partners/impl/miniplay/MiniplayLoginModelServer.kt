/*
 * Keeps the model it was built for, the protocol service and the buffer taken from
 * Model.modelProtocolBuffer, but defines no calls that send through them.
 */
package projects.tanks.multiplatform.partners.impl.miniplay

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public open class MiniplayLoginModelServer(model: IModel) {
    
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    private var model: IModel = model
    
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    
}
