/*
 * Keeps the model it was created for, a protocol service reference and the shared
 * Model.modelProtocolBuffer. It declares no methods of its own.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.dictator

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class DictatorUltimateModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer


}
