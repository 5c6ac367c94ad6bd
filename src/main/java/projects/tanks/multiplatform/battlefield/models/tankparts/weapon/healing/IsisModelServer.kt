/*
 * Sends Isis weapon commands to the server side for the object that is current in Model. Each
 * method encodes its arguments with a prepared codec into the shared protocol buffer. It then
 * wraps that buffer in a SpaceCommand addressed to the current object's id with the method's
 * command id, flips the buffer, hands the command to the object's space sender and clears the
 * buffer. Calls must not overlap, since all of them write into the same buffer.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing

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
import alternativa.protocol.info.TypeCodecInfo

class IsisModelServer(
	private var model: IModel
){
	/**
	 * Taken from Model.modelProtocolBuffer and reused by every send method; the clear() at the end
	 * of each send leaves it empty for the next one.
	 */
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
	
	private val protocol: IProtocol by ServiceDelegate()
	
	val _resetTargetId: Long = 1354967048436810550L
	
	/**
	 * Each command keeps its own codec per argument, and an Int codec encodes the time value that
	 * every command starts with.
	 */
	private val _resetTargetId_timeCodec: ICodec = protocol.getCodec(TypeCodecInfo(kotlin.Int::class, false))
	
	val _setTargetId: Long = 3111059653472267657L
	
	private val _setTargetId_timeCodec: ICodec = protocol.getCodec(TypeCodecInfo(kotlin.Int::class, false))
	
	private val _setTargetId_targetCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
	
	private val _setTargetId_targetIncarnationCodec: ICodec = protocol.getCodec(TypeCodecInfo(kotlin.Short::class, false))
	
	private val _setTargetId_localHitPointCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
	
	val _stopWeaponCommandId: Long = 9158089826830690211L
	
	private val _stopWeaponCommand_timeCodec: ICodec = protocol.getCodec(TypeCodecInfo(kotlin.Int::class, false))
	
	val _tickCommandId: Long = 1356698539614734948L
	
	private val _tickCommand_timeCodec: ICodec = protocol.getCodec(TypeCodecInfo(kotlin.Int::class, false))
	
	private val _tickCommand_targetIncarnationCodec: ICodec = protocol.getCodec(TypeCodecInfo(kotlin.Short::class, false))
	
	private val _tickCommand_targetPositionCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
	
	private val _tickCommand_localHitPointCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
	

	fun resetTarget(time: kotlin.Int) {
		_resetTargetId_timeCodec.encode(protocolBuffer, time)
		// The command is built around the buffer before flip(), which readies the written bytes
		// for the sender to read. The clear() after sending resets the buffer so the next command
		// starts empty.
		val command0 = SpaceCommand(Model.currentObject.id, _resetTargetId, protocolBuffer)
		val space0: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space0.commandSender.sendCommand(command0)
		protocolBuffer.clear()
	}

	/**
	 * Writes time, target, incarnation and hit point in that order, and the receiver must decode
	 * them in the same sequence.
	 */
	fun setTarget(time: kotlin.Int, target: IGameObject, targetIncarnation: kotlin.Short, localHitPoint: Vector3) {
		_setTargetId_timeCodec.encode(protocolBuffer, time)
		_setTargetId_targetCodec.encode(protocolBuffer, target)
		_setTargetId_targetIncarnationCodec.encode(protocolBuffer, targetIncarnation)
		_setTargetId_localHitPointCodec.encode(protocolBuffer, localHitPoint)
		val command0 = SpaceCommand(Model.currentObject.id, _setTargetId, protocolBuffer)
		val space0: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space0.commandSender.sendCommand(command0)
		protocolBuffer.clear()
	}

	fun stopWeaponCommand(time: kotlin.Int) {
		_stopWeaponCommand_timeCodec.encode(protocolBuffer, time)
		val command0 = SpaceCommand(Model.currentObject.id, _stopWeaponCommandId, protocolBuffer)
		val space0: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space0.commandSender.sendCommand(command0)
		protocolBuffer.clear()
	}

	/**
	 * Unlike setTarget, it sends no target object; after the time it sends only the incarnation,
	 * the position and the local hit point.
	 */
	fun tickCommand(time: kotlin.Int, targetIncarnation: kotlin.Short, targetPosition: Vector3, localHitPoint: Vector3) {
		_tickCommand_timeCodec.encode(protocolBuffer, time)
		_tickCommand_targetIncarnationCodec.encode(protocolBuffer, targetIncarnation)
		_tickCommand_targetPositionCodec.encode(protocolBuffer, targetPosition)
		_tickCommand_localHitPointCodec.encode(protocolBuffer, localHitPoint)
		val command0 = SpaceCommand(Model.currentObject.id, _tickCommandId, protocolBuffer)
		val space0: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space0.commandSender.sendCommand(command0)
		protocolBuffer.clear()
	}
}
