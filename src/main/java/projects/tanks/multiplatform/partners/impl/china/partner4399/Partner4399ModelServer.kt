/*
 * Holds what a 4399 model needs for server calls: the owning model, the protocol service and the
 * buffer taken from Model.modelProtocolBuffer. It defines no methods.
 */
package projects.tanks.multiplatform.partners.impl.china.partner4399

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class Partner4399ModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var model: IModel = model
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
