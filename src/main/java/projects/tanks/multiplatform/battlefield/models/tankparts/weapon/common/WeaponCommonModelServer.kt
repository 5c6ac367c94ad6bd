/*
 * Pairs a model with the shared Model.modelProtocolBuffer for the common weapon model's outgoing
 * calls; it defines no command methods, so it holds this state but sends nothing.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.common

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class WeaponCommonModelServer(model: IModel) {
    private val protocolDelegate = ServiceDelegate<IProtocol>(
        IProtocol::class,
        null
    )

    private val protocol by protocolDelegate

    private var model: IModel
    private var protocolBuffer: ProtocolBuffer

    init {
        this.model = model
        this.protocolBuffer = Model.modelProtocolBuffer
    }
}
