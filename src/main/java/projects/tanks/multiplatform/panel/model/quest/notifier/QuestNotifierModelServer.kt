/*
 * Sends the notifier model's five acknowledgement calls, one for each kind of quest notice the
 * user has viewed. Every method follows the same steps. It builds a space command for the current
 * object from its method id and the shared model protocol buffer. It then flips the buffer, sends
 * the command through the object's space and clears the buffer. None of the methods encodes
 * arguments, so the server tells the calls apart by method id alone.
 */
package projects.tanks.multiplatform.panel.model.quest.notifier

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class QuestNotifierModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private var model: IModel
    private var protocolBuffer: ProtocolBuffer

    // Server methods ids.
    val _completedDailyQuestViewedId: Long
    val _completedWeeklyQuestViewedId: Long
    val _mainQuestViewedId: Long
    val _newDailyQuestViewedId: Long
    val _newWeeklyQuestViewedId: Long

    init {
        _completedDailyQuestViewedId = 4894390741282824705
        _completedWeeklyQuestViewedId = 1359226745494660147
        _mainQuestViewedId = 1945532098072718668
        _newDailyQuestViewedId = 6866583636303904620
        _newWeeklyQuestViewedId = 4438520779030162370
        this.model = model
        // The buffer comes from Model's companion rather than being owned here, which is why each
        // method clears it after sending.
        protocolBuffer = Model.Companion.modelProtocolBuffer
    }

    fun completedDailyQuestViewed() {
        val command = SpaceCommand(Model.Companion.currentObject.id, _completedDailyQuestViewedId, protocolBuffer)
        val space = Model.Companion.currentObject.space
        // The flip comes after the command is built and before it is sent, the same order used in
        // every sending method here.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun completedWeeklyQuestViewed() {
        val command = SpaceCommand(Model.Companion.currentObject.id, _completedWeeklyQuestViewedId, protocolBuffer)
        val space = Model.Companion.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun mainQuestViewed() {
        val command = SpaceCommand(Model.Companion.currentObject.id, _mainQuestViewedId, protocolBuffer)
        val space = Model.Companion.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun newDailyQuestViewed() {
        val command = SpaceCommand(Model.Companion.currentObject.id, _newDailyQuestViewedId, protocolBuffer)
        val space = Model.Companion.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Same steps as the other methods; only the method id differs.
     */
    fun newWeeklyQuestViewed() {
        val command = SpaceCommand(Model.Companion.currentObject.id, _newWeeklyQuestViewedId, protocolBuffer)
        val space = Model.Companion.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }


}
