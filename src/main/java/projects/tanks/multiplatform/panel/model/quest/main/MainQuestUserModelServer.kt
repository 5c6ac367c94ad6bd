/*
 * Sends the main quest model's two calls to the server: claiming a quest's reward and asking for
 * the quest list. Each call writes its arguments, if any, into the shared model protocol buffer.
 * It then wraps the buffer in a space command addressed to the current object and the method id,
 * flips the buffer, sends the command and clears the buffer.
 */
package projects.tanks.multiplatform.panel.model.quest.main

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class MainQuestUserModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private var model: IModel
    private var protocolBuffer: ProtocolBuffer

    // Server methods ids.
    val _getRewardId: Long
    val _loadQuestsId: Long

    // Codecs.
    private val _getReward_questIdCodec: ICodec

    init {
        this.model = model
        _getRewardId = 40034062580902517
        _loadQuestsId = 1240915720325711439
        protocolBuffer = Model.Companion.modelProtocolBuffer
        // The quest id is encoded as a non-nullable Long, so getReward writes one value before
        // sending.
        _getReward_questIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    }

    fun getReward(questId: Long) {
        _getReward_questIdCodec.encode(protocolBuffer, questId)
        val command = SpaceCommand(Model.Companion.currentObject.id, _getRewardId, protocolBuffer)
        val space = Model.Companion.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Clearing leaves the shared buffer empty for the next call that writes to it.
        protocolBuffer.clear()
    }

    fun loadQuests() {
        // No arguments are encoded here, so the command is identified by its method id alone.
        val command = SpaceCommand(Model.Companion.currentObject.id, _loadQuestsId, protocolBuffer)
        val space = Model.Companion.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }


}
