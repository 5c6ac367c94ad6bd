/*
 * Holds the model it belongs to, the IProtocol service and the shared model protocol buffer.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class AssaultModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    /**
     * Captures Model.modelProtocolBuffer once, when the instance is constructed.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    
    
}
