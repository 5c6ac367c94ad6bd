/*
 * Sends the activate-ultimate request. activateUltimate encodes the client time into the shared
 * Model.modelProtocolBuffer, wraps that buffer in a SpaceCommand addressed to Model.currentObject,
 * and sends it through that object's space. A current object must be set before the call.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.common

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class UltimateModelServer constructor(private var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate<IProtocol>()

    private val _activateUltimateId: Long = 4071471891349894925L

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    private var _activateUltimate_clientTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

	fun get_activateUltimateId(): Long {
		return _activateUltimateId
	}

    fun activateUltimate(clientTime: Int) {
        _activateUltimate_clientTimeCodec.encode(protocolBuffer, clientTime)
        
        val command = SpaceCommand(Model.currentObject.id, _activateUltimateId, protocolBuffer)
        
        val space = Model.currentObject.space
        // flip before sending makes the written bytes readable from the buffer's start; clear
        // afterwards empties the shared buffer so the next command does not carry these bytes.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
