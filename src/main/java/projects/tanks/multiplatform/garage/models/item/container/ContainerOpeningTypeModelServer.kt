/*
 * Outgoing-call helper for the container opening model, holding the model, the protocol service
 * and the shared model protocol buffer.
 */
package projects.tanks.multiplatform.garage.models.item.container

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

class ContainerOpeningTypeModelServer(model: IModel) {
    private var model = model

    private val protocol by ServiceDelegate(IProtocol::class)

    private var protocolBuffer = Model.modelProtocolBuffer

}
