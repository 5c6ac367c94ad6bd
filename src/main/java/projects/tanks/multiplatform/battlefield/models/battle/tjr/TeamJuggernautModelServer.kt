/*
 * Keeps the model it belongs to and the shared Model.modelProtocolBuffer read at construction,
 * with no methods of its own.
 */
package projects.tanks.multiplatform.battlefield.models.battle.tjr

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class TeamJuggernautModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
