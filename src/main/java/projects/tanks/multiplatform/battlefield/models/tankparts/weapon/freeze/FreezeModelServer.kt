/*
 * Sends outgoing model calls to the server as space commands. Each public method encodes its
 * arguments into the shared Model.modelProtocolBuffer, using codecs built at construction. It then
 * wraps the buffer in a SpaceCommand addressed by Model.currentObject's id and a fixed method id,
 * and flips, sends and clears it. Model.currentObject must be set when a method runs. Every
 * instance writes into the same buffer, so one call must finish before another starts.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.freeze

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

@Suppress("RedundantVisibilityModifier")
class FreezeModelServer(private val model: IModel) {
	private val protocol by ServiceDelegate(IProtocol::class, null)
	val _dryShotId = 7292012713347236441L
	val _hitCommandId = 7492629254745605284L
	val _startFireCommandId = 1849372815459902943L
	val _stopFireCommandId = 2686945008316675609L

	/**
	 * The buffer is shared through Model and is not owned here. The clear() at the end of each
	 * send leaves it ready for the next writer.
	 */
	private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

	private val _dryShot_timeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
	private val _hitCommand_timeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
	private val _hitCommand_targetsCodec: ICodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
	private val _hitCommand_incarnationsCodec: ICodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Short::class, false), false))
	private val _hitCommand_positionsCodec: ICodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false))
	private val _hitCommand_hitPointsWorldCodec: ICodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false))
	private val _startFireCommand_timeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
	private val _stopFireCommand_timeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

	public fun dryShot(time: Int) {
		_dryShot_timeCodec.encode(protocolBuffer, time)
		// Each method encodes, flips, sends and then clears, in that order. Clearing before
		// sendCommand would hand over a reset buffer.
		val _command = SpaceCommand(Model.currentObject.id, _dryShotId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(_command)
		protocolBuffer.clear()
	}

	/**
	 * Arguments are written in this order: time, targets, incarnations, positions, then
	 * hitPointsWorld, so the receiver must read them in the same order. Each list goes through its
	 * own codec, and the list lengths are not compared here.
	 */
	public fun hitCommand(time: Int, targets: List<IGameObject>, incarnations: List<Short>, positions: List<Vector3>, hitPointsWorld: List<Vector3>) {
		_hitCommand_timeCodec.encode(protocolBuffer, time)
		_hitCommand_targetsCodec.encode(protocolBuffer, targets)
		_hitCommand_incarnationsCodec.encode(protocolBuffer, incarnations)
		_hitCommand_positionsCodec.encode(protocolBuffer, positions)
		_hitCommand_hitPointsWorldCodec.encode(protocolBuffer, hitPointsWorld)
		val _command = SpaceCommand(Model.currentObject.id, _hitCommandId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(_command)
		protocolBuffer.clear()
	}

	/**
	 * startFireCommand and stopFireCommand differ only in codec and method id, and each sends just
	 * the time.
	 */
	public fun startFireCommand(time: Int) {
		_startFireCommand_timeCodec.encode(protocolBuffer, time)
		val _command = SpaceCommand(Model.currentObject.id, _startFireCommandId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(_command)
		protocolBuffer.clear()
	}

	public fun stopFireCommand(time: Int) {
		_stopFireCommand_timeCodec.encode(protocolBuffer, time)
		val _command = SpaceCommand(Model.currentObject.id, _stopFireCommandId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(_command)
		protocolBuffer.clear()
	}

}
