/*
 * Keeps the model passed in, an IProtocol from ServiceDelegate, and the shared
 * Model.modelProtocolBuffer. It declares no methods.
 */
package projects.tanks.multiplatform.panel.model.shop.emailrequired

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class EmailRequiredModelServer(private var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate()

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
