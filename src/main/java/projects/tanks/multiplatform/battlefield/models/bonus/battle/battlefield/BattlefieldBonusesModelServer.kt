/*
 * Sends the client's request to pick up a bonus. attemptToTakeBonus encodes the bonus id into the
 * shared model buffer and wraps it in a command addressed to the current object and this method
 * id. It then flips the buffer, sends the command through the object's space, and clears the
 * buffer afterwards.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.battle.battlefield

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class BattlefieldBonusesModelServer(private var model: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	val _attemptToTakeBonusId: Long = 7169914520594665858L
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
	private var _attemptToTakeBonus_bonusIdCodec: ICodec
	
	init {
		_attemptToTakeBonus_bonusIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
	}
	
	fun attemptToTakeBonus(bonusId: Long) {
		_attemptToTakeBonus_bonusIdCodec.encode(protocolBuffer, bonusId)
		val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _attemptToTakeBonusId, protocolBuffer)
		val space: ISpace = Model.currentObject.space
		// Flip after encoding and before sending, then clear after sending, so the shared buffer
		// starts empty on the next call.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
}
