/*
 * Holds the model it serves, the protocol service and the shared buffer from
 * Model.modelProtocolBuffer, read once at construction; it declares no methods.
 */
package projects.tanks.multiplatform.garage.models.item.item

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ItemModelServer(private var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate()
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
