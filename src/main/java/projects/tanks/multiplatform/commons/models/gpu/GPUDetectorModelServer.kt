/*
 * Reports the result of GPU detection to the server: the gpuEnabled flag is encoded into the
 * shared model buffer and sent as a SpaceCommand for Model.currentObject.
 */
package projects.tanks.multiplatform.commons.models.gpu

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class GPUDetectorModelServer (private var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate()
	val _detectionGPUcompletedId = 3250762871408753730L
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

/**
 * Fetched from the protocol service when the server object is built, then reused for every call.
 */
private var _detectionGPUcompleted_gpuEnabledCodec: ICodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))

	fun detectionGPUcompleted(gpuEnabled: Boolean)  {
		_detectionGPUcompleted_gpuEnabledCodec.encode(protocolBuffer, gpuEnabled)
		val command = SpaceCommand(Model.currentObject.id, _detectionGPUcompletedId, protocolBuffer)

		val space: ISpace = Model.currentObject.space
		// Flip switches the buffer from writing to reading before the send, and clear then resets
		// it for the next call.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

}
