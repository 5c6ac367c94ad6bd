/*
 * Holds the model it was built for, the protocol service supplied through ServiceDelegate, and the
 * shared Model protocol buffer. The base model creates it during construction.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.debug

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

open class BattleDebugModelServer constructor(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var model: IModel = model
    private var protocolBuffer = Model.modelProtocolBuffer
}
