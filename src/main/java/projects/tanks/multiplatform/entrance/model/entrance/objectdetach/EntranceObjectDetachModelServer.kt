/*
 * Holds the protocol service and the model buffer for a model with no outgoing calls; it defines
 * no methods.
 */
package projects.tanks.multiplatform.entrance.model.entrance.objectdetach

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class EntranceObjectDetachModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate<IProtocol>()

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
