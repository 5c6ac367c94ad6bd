/*
 * Helper created by AimAssistModelBase that keeps the owning model and the shared
 * Model.modelProtocolBuffer read once at construction; it declares no methods.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.aimassist

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

@Suppress("UNUSED_PARAMETER")
class AimAssistModelServer(model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private var model: IModel = model
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
