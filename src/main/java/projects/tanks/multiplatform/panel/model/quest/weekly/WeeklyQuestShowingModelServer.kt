/*
 * Sends this model's outgoing calls to the server for whichever object Model.currentObject points
 * at. Each call writes its arguments into the shared Model.modelProtocolBuffer and wraps that
 * buffer in a SpaceCommand with the object id and the method id. It then flips the buffer, sends
 * the command through the space's command sender and clears the buffer, so calls must not overlap
 * on that shared buffer.
 */
package projects.tanks.multiplatform.panel.model.quest.weekly

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class WeeklyQuestShowingModelServer(private var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    val _openWindowId: Long = 3963358610708739300L
    val _givePrizeId: Long = 8458644924849107201L
    
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    
    private var _givePrize_questIdCodec: ICodec
    
    
    init {
        
        _givePrize_questIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    }
    
    fun openWindow() {
        val command = SpaceCommand(Model.currentObject.id, _openWindowId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        
        // The buffer is flipped before sending so the command reads what was written; openWindow
        // has no arguments, so its payload is empty.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun givePrize(questId: Long) {
        
        _givePrize_questIdCodec.encode(protocolBuffer, questId)
        val command = SpaceCommand(Model.currentObject.id, _givePrizeId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
