/*
 * Keeps the model handed over by SmokyShootSFXModelBase, the protocol service and
 * Model.modelProtocolBuffer, read once at construction. It declares no methods.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.smoky

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class SmokyShootSFXModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
