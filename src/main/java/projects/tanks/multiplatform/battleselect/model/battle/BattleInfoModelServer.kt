/*
 * Keeps the model it was built for, the protocol service and the shared Model.modelProtocolBuffer
 * as private fields; BattleInfoModelBase creates one per instance in initCodecs.
 */
package projects.tanks.multiplatform.battleselect.model.battle

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class BattleInfoModelServer(private var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
