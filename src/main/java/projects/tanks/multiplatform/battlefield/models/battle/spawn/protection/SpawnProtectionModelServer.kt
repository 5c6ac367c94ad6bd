/*
 * Keeps the model it serves, a protocol service and the shared Model.modelProtocolBuffer. It
 * declares no methods, so nothing is sent through it.
 */
package projects.tanks.multiplatform.battlefield.models.battle.spawn.protection

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class SpawnProtectionModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate()
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
