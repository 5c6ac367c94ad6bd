/*
 * Keeps its model, the protocol service and the shared model protocol buffer, with no methods
 * declared.
 */
package projects.tanks.multiplatform.commons.models.alert

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

open class AlertModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate()

    private var protocolBuffer: alternativa.protocol.ProtocolBuffer =
            Model.modelProtocolBuffer

}
