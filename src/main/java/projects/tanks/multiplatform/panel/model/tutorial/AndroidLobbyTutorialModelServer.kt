/*
 * Sends the passStep call for the current object. The step ordinal is encoded as an Int into the
 * shared model protocol buffer, then wrapped in a SpaceCommand with _passStepId. The command goes
 * out through the command sender of the object's space, and the buffer is cleared afterwards.
 */
package projects.tanks.multiplatform.panel.model.tutorial

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class AndroidLobbyTutorialModelServer(private val model: IModel) {

    fun passStep(
        stepOrdinal: Int
    ) {
            _passStep_stepOrdinalCodec.encode(protocolBuffer!!, stepOrdinal)
            val command = SpaceCommand(Model.currentObject.id, _passStepId, protocolBuffer!!)
            val space = Model.currentObject.space
            val commandSender = space.commandSender
            protocolBuffer!!.flip()
            commandSender.sendCommand(command)
            // Emptying the shared buffer keeps this ordinal out of the next command written into
            // it.
            protocolBuffer!!.clear()
    }

    val _passStepId: Long = 2834198732148355601

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    /**
     * This initializer calls protocol, so it must stay below the protocol delegate; property
     * initializers run in order. The codec is fetched once for each server instance.
     */
    private val _passStep_stepOrdinalCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    
}
