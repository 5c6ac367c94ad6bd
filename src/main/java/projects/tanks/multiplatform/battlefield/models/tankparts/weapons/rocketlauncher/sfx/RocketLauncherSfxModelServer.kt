/*
 * Keeps the owning model, the protocol service and the buffer that Model.modelProtocolBuffer
 * refers to when the object is built.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.sfx

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

class RocketLauncherSfxModelServer(private var model : IModel) {
    private val protocol by ServiceDelegate(IProtocol::class)
    private var protocolBuffer = Model.modelProtocolBuffer
}
