/*
 * Keeps the model and the shared Model.modelProtocolBuffer but declares no methods, so this
 * model's server proxy sends no calls.
 */
package projects.tanks.multiplatform.garage.models

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class AvailableForAllModelServer(private var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate()

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
