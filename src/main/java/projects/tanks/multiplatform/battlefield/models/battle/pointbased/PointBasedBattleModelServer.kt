/*
 * Sends client commands for a point-based battle to the server. Each method encodes its arguments
 * into the model protocol buffer and wraps that buffer in a SpaceCommand addressed to the current
 * object with the method's id. It then flips the buffer for reading, sends the command through the
 * current space's command sender, and clears the buffer for the next command.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased

import alternativa.ServiceDelegate

open class PointBasedBattleModelServer(model: alternativa.client.model.IModel) {
    private val protocol: alternativa.protocol.IProtocol by ServiceDelegate(
        alternativa.protocol.IProtocol::class,
        null
    )
    val _ballTouchedId: Long = 1827296668015611855L
    val _dropFlagCommandId: Long = 3664127728912474496L
    private var model: alternativa.client.model.IModel = model
    /**
     * Holds the Model.modelProtocolBuffer reference rather than a private buffer, so each method
     * clears it after sending.
     */
    private var protocolBuffer: alternativa.protocol.ProtocolBuffer = alternativa.client.model.impl.Model.modelProtocolBuffer
    private val _ballTouched_flagIdCodec: alternativa.protocol.ICodec

    init {
        _ballTouched_flagIdCodec = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(Int::class, false))
    }

    fun ballTouched(flagId: Int) {
        this._ballTouched_flagIdCodec.encode(protocolBuffer, flagId)
        val command = alternativa.client.network.command.SpaceCommand(alternativa.client.model.impl.Model.currentObject.id, _ballTouchedId, protocolBuffer)
        val space = alternativa.client.model.impl.Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Takes no arguments, so an empty buffer is flipped and sent with the command id.
     */
    fun dropFlagCommand() {
        val command = alternativa.client.network.command.SpaceCommand(alternativa.client.model.impl.Model.currentObject.id, _dropFlagCommandId, protocolBuffer)
        val space = alternativa.client.model.impl.Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }


}
