/*
 * Keeps a reference to its model, the protocol service, and the model protocol buffer read once at
 * construction, but defines no operations.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.explosion

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class BallExplosionModelServer(private var model: IModel) {
    private val protocol by ServiceDelegate<IProtocol>()
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
