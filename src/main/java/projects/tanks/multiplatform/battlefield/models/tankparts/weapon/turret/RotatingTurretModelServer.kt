/*
 * Sends turret updates from the client. update writes the client time, the incarnation id and the
 * turret state command, in that order, into the protocol buffer shared through Model, then wraps
 * it in a space command addressed to the current object. The buffer is flipped before sending so
 * it is read from its start, and it is cleared afterwards so the next call writes into an empty
 * buffer.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.turret

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretStateCommand

class RotatingTurretModelServer(private var model : IModel) {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class)
	/**
	 * The outgoing method id, which differs from the incoming update id in the model base.
	 */
	val _updateId : Long = 584200547137598173L
	private var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer
	private val _update_clientTimeCodec : ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
	private val _update_incarnationIdCodec : ICodec = protocol.getCodec(TypeCodecInfo(Short::class, false))
	private val _update_turretStateCommandCodec : ICodec = protocol.getCodec(TypeCodecInfo(TurretStateCommand::class, false))
	 fun update( clientTime : Int, incarnationId : Short, turretStateCommand : TurretStateCommand) {
		_update_clientTimeCodec.encode(protocolBuffer, clientTime)
		_update_incarnationIdCodec.encode(protocolBuffer, incarnationId)
		_update_turretStateCommandCodec.encode(protocolBuffer, turretStateCommand)
		val command = SpaceCommand(Model.currentObject.id, _updateId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
}
