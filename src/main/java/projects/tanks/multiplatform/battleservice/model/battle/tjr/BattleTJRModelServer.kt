/*
 * Keeps a reference to its model plus the protocol service and the shared
 * Model.modelProtocolBuffer; it declares no methods, so nothing is sent through it.
 */
package projects.tanks.multiplatform.battleservice.model.battle.tjr

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class BattleTJRModelServer(private val model: IModel) {
    private val protocol : IProtocol by ServiceDelegate()

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
