/*
 * Holds the owning model, the protocol service and the buffer Model.modelProtocolBuffer refers to
 * at construction.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

class ShotgunHittingModelServer(private var model : IModel) {
    private val protocol by ServiceDelegate(IProtocol::class)
    private var protocolBuffer = Model.modelProtocolBuffer
}
