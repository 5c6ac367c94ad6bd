/*
 * Client-side proxy that sends queue register and unregister calls to the server. Each call builds
 * a SpaceCommand aimed at Model.currentObject, using that object's id and a fixed method id. The
 * payload goes into the shared Model.modelProtocolBuffer. The buffer is flipped before sending and
 * cleared afterward, so calls must not overlap while they use it.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.queue

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo

class MatchmakingQueueModelServer(
    model: IModel
) {
    
    private val protocol: IProtocol by ServiceDelegate()

	val _registerId = 1647333317239099808L

	val _unregisterId = 3332585178625250311L

    private var model: IModel = model
    
    /**
     * This is the static buffer shared through Model, not a private copy, so it also holds other
     * models' payloads.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

	/**
	 * This initializer runs during construction, so the protocol service must be available when
	 * the proxy is created.
	 */
	private var _register_modeCodec = protocol.getCodec(EnumCodecInfo(MatchmakingMode::class, false))


	fun register(mode: MatchmakingMode) {
		_register_modeCodec.encode(protocolBuffer, mode)
		// The target comes from Model.currentObject at call time, so the object that is current
		// when register is called receives the command.
		val command = SpaceCommand(Model.currentObject.id, _registerId, protocolBuffer)
		val space = Model.currentObject.space
		// The flip comes after the mode is encoded and before sending, and clear comes after
		// sending, so the buffer is reset for the next call.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}


	fun unregister() {
		// No arguments are encoded here, so the command carries only what the buffer holds when
		// flipped.
		val command = SpaceCommand(Model.currentObject.id, _unregisterId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}


}
