/*
 * Stores the owning model and the buffer read from Model.modelProtocolBuffer when constructed;
 * ItemPropertiesModelBase creates one instance in initCodecs.
 */
package projects.tanks.multiplatform.garage.models.item.properties

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class ItemPropertiesModelServer {

    private val protocol by ServiceDelegate(IProtocol::class, null)

    private var model: IModel

    private var protocolBuffer: ProtocolBuffer

    constructor(model: IModel) {
        this.model = model
        protocolBuffer = Model.modelProtocolBuffer
    }

}
