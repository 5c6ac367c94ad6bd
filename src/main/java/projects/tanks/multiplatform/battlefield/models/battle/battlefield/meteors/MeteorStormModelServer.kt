/*
 * Holds the owning model and the shared Model.modelProtocolBuffer, captured once at construction.
 * MeteorStormModelBase creates one with itself as the model.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class MeteorStormModelServer(model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private var model: IModel = model

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
