/*
 * Keeps the model that UserPropertiesModelBase passes in, the protocol service, and the shared
 * Model.modelProtocolBuffer captured at construction; it declares no methods beyond holding these.
 */
package projects.tanks.multiplatform.panel.model.profile.userproperties

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public open class UserPropertiesModelServer(model : IModel) {
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)

    private var model : IModel = model

    private var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer
}
