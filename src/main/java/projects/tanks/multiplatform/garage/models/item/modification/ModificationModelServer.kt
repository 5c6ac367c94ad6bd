/*
 * A stub holding the modification model, the protocol service and the shared model buffer; it
 * declares no request methods.
 */
package projects.tanks.multiplatform.garage.models.item.modification

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ModificationModelServer (private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
