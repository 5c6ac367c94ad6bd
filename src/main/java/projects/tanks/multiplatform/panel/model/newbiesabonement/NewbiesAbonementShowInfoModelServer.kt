/*
 * Keeps the owning model and the shared Model.modelProtocolBuffer. It is created by
 * NewbiesAbonementShowInfoModelBase.initCodecs and declares no methods beyond its constructor.
 */
package projects.tanks.multiplatform.panel.model.newbiesabonement

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class NewbiesAbonementShowInfoModelServer {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private var model: IModel
    private var protocolBuffer: ProtocolBuffer
   
    constructor(model: IModel) {
        this.model = model
        this.protocolBuffer = Model.modelProtocolBuffer
    }
    
}
