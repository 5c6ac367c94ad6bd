/*
 * Keeps the owning model, the protocol service and the buffer taken from Model.modelProtocolBuffer
 * at construction, and defines no outgoing calls.
 */
package projects.tanks.multiplatform.battleselect.model.battle.param

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class BattleParamInfoModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
