/*
 * Sends calls for the tank spawner model from client to server. Each method writes its arguments,
 * if it has any, into the shared Model.modelProtocolBuffer and wraps that buffer in a SpaceCommand
 * addressed to Model.currentObject with the method id. It then flips the buffer, sends the command
 * through that object's space and clears the buffer for the next call.
 */
package projects.tanks.multiplatform.battlefield.models.user.spawn

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class TankSpawnerModelServer(model: IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var model:IModel;
    private var protocolBuffer:ProtocolBuffer
    private var _confirmSpawn_incarnationIdCodec:ICodec

	val _confirmSpawnId: Long = 6199716760715904819L

	init {
		this.model = model
		this.protocolBuffer = Model.modelProtocolBuffer
		_confirmSpawn_incarnationIdCodec= protocol.getCodec(TypeCodecInfo(Short::class, false))
		}

	/**
	 * The incarnation id is encoded with the Short codec before the flip, so it becomes the
	 * command's only payload.
	 */
	fun confirmSpawn( incarnationId: Short) {
		_confirmSpawn_incarnationIdCodec.encode(protocolBuffer, incarnationId)
		val command = SpaceCommand(Model.currentObject.id, _confirmSpawnId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}


	val _readyToSpawnCommandId: Long = 9209552134071208874L
	/**
	 * This method and setReadyToPlace encode nothing, so the object id and method id alone
	 * identify the call.
	 */
	fun readyToSpawnCommand() {
		val command = SpaceCommand(Model.currentObject.id, _readyToSpawnCommandId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}


	val _setReadyToPlaceId: Long = 1601257880117586925L
	fun setReadyToPlace() {
		val command = SpaceCommand(Model.currentObject.id, _setReadyToPlaceId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

}
