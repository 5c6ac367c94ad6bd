/*
 * Server proxy for the rotating-turret model. It keeps the owning model and the shared
 * Model.modelProtocolBuffer but defines no calls to send.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ArtilleryRotatingTurretModelServer(private var model:IModel) {
    private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)

    private var protocolBuffer:ProtocolBuffer = Model.modelProtocolBuffer

}
