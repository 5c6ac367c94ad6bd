/*
 * Encodes outgoing ricochet commands and sends them through the current object's space: a fire, a
 * dummy fire, a hit on static geometry and a hit on a target. Each method writes its arguments
 * into one buffer shared from Model.modelProtocolBuffer, using per-parameter codecs fetched once
 * in init. It then wraps the buffer in a SpaceCommand with its command id and the current object's
 * id, and flips, sends and clears it. Because every call appends to that shared buffer, one
 * command has to be sent and cleared before the next one is encoded.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.client.type.ISpace
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

open class RicochetModelServer(private var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate()

	/**
	 * Each send method passes its own id as the SpaceCommand's method id.
	 */
	val _fireCommandId: Long = 5827705880178147959

	val _fireDummyCommandId: Long = 6154059604912619013

	val _hitStaticCommandId: Long = 7128189502263534422

	val _hitTargetCommandId: Long = 7446678246961267411

	/**
	 * The buffer is shared through Model.modelProtocolBuffer, so each method relies on it being
	 * empty on entry and clears it after sending to keep that true.
	 */
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

	private var _fireCommand_clientTimeCodec: ICodec

	private var _fireCommand_shotIdCodec: ICodec

	private var _fireCommand_shotDirectionXCodec: ICodec

	private var _fireCommand_shotDirectionYCodec: ICodec

	private var _fireCommand_shotDirectionZCodec: ICodec

	private var _fireDummyCommand_clientTimeCodec: ICodec

	private var _hitStaticCommand_clientTimeCodec: ICodec

	private var _hitStaticCommand_shotIdCodec: ICodec

	private var _hitStaticCommand_impactPointsCodec: ICodec

	private var _hitTargetCommand_clientTimeCodec: ICodec

	private var _hitTargetCommand_targetCodec: ICodec

	private var _hitTargetCommand_shotIdCodec: ICodec

	private var _hitTargetCommand_targetPositionCodec: ICodec

	private var _hitTargetCommand_impactPointsCodec: ICodec

	/**
	 * The values are written in the order clientTime, shotId, X, Y, Z, so changing that order
	 * changes the command's layout. The object id and space are read from Model.currentObject at
	 * call time, so the intended object has to be current.
	 */
	fun fireCommand(clientTime: Int, shotId: Int, shotDirectionX: Short, shotDirectionY: Short, shotDirectionZ: Short) {
		_fireCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
		_fireCommand_shotIdCodec.encode(protocolBuffer, shotId)
		_fireCommand_shotDirectionXCodec.encode(protocolBuffer, shotDirectionX)
		_fireCommand_shotDirectionYCodec.encode(protocolBuffer, shotDirectionY)
		_fireCommand_shotDirectionZCodec.encode(protocolBuffer, shotDirectionZ)
		val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _fireCommandId, protocolBuffer)
		val space: ISpace = Model.currentObject.space
		// The flip comes after encoding and after the command is built, but before sending.
		// Clearing afterwards empties the shared buffer for the next command.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	/**
	 * Only clientTime is carried; unlike fireCommand, no shot id or direction is sent.
	 */
	fun fireDummyCommand(clientTime: Int) {
		_fireDummyCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
		val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _fireDummyCommandId, protocolBuffer)
		val space: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	/**
	 * impactPoints is encoded through a list codec that wraps the Vector3 codec. The command is
	 * sent whatever the list length, including an empty list.
	 */
	fun hitStaticCommand(clientTime: Int, shotId: Int, impactPoints: List<Vector3>) {
		_hitStaticCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
		_hitStaticCommand_shotIdCodec.encode(protocolBuffer, shotId)
		_hitStaticCommand_impactPointsCodec.encode(protocolBuffer, impactPoints)
		val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _hitStaticCommandId, protocolBuffer)
		val space: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	/**
	 * target is written between clientTime and shotId, so shotId does not sit second in this
	 * layout as it does in hitStaticCommand.
	 */
	fun hitTargetCommand(clientTime: Int, target: IGameObject, shotId: Int, targetPosition: Vector3, impactPoints: List<Vector3>) {
		_hitTargetCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
		_hitTargetCommand_targetCodec.encode(protocolBuffer, target)
		_hitTargetCommand_shotIdCodec.encode(protocolBuffer, shotId)
		_hitTargetCommand_targetPositionCodec.encode(protocolBuffer, targetPosition)
		_hitTargetCommand_impactPointsCodec.encode(protocolBuffer, impactPoints)
		val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _hitTargetCommandId, protocolBuffer)
		val space: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	/**
	 * Each parameter gets its own codec even where types repeat; for example, there are nine Int
	 * codecs. These vars are not lateinit and are assigned only here, so every one of them has to
	 * be set in this block.
	 */
	init {
		_fireCommand_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
		_fireCommand_shotIdCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
		_fireCommand_shotDirectionXCodec = protocol.getCodec(TypeCodecInfo(Short::class, false))
		_fireCommand_shotDirectionYCodec = protocol.getCodec(TypeCodecInfo(Short::class, false))
		_fireCommand_shotDirectionZCodec = protocol.getCodec(TypeCodecInfo(Short::class, false))
		_fireDummyCommand_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
		_hitStaticCommand_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
		_hitStaticCommand_shotIdCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
		_hitStaticCommand_impactPointsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false))
		_hitTargetCommand_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
		_hitTargetCommand_targetCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		_hitTargetCommand_shotIdCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
		_hitTargetCommand_targetPositionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		_hitTargetCommand_impactPointsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false))
	}

}
