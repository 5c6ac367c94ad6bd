/*
 * Holds what a Tmall model needs for server calls: the owning model, the protocol service and the
 * buffer taken from Model.modelProtocolBuffer. It defines no methods.
 */
package projects.tanks.multiplatform.partners.impl.china.tmall

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class TmallModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var model: IModel = model
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
