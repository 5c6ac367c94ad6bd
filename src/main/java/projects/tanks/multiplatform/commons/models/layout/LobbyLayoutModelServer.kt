/*
 * Sends the lobby layout commands from client to server. Each public method may first encode its
 * argument into the shared Model.modelProtocolBuffer, using a codec fetched once at construction.
 * It then wraps that buffer in a SpaceCommand that carries the current object's id and the
 * method's fixed id. After that it flips the buffer, passes the command to the current object's
 * space command sender, and clears the buffer. Because every method writes into that one buffer,
 * each call finishes its whole sequence of encode, flip, send and clear before it returns.
 */
package projects.tanks.multiplatform.commons.models.layout

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

open class LobbyLayoutModelServer(model:IModel) {

		private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)
		/**
		 * Each send method passes exactly one of these ids to SpaceCommand, next to
		 * Model.currentObject.id.
		 */
		val _exitFromBattleId:Long = 5959324075159807966L
		val _exitFromBattleToBattleLobbyId:Long = 317093744711721659L
		val _returnToBattleId:Long = 4891344138206681215L
		val _setBattleLobbyLayoutId:Long = 4349186924909218012L
		val _showBattleSelectId:Long = 4837515384098060529L
		val _showClanId:Long = 8557174978097640303L
		val _showGarageId:Long = 3802702922732544674L
		val _showMatchmakingId:Long = 7882764828972695915L
		private var model:IModel = model
		/**
		 * The buffer belongs to Model and is shared, not owned here; every send method writes into
		 * this same object, flips it and clears it.
		 */
		private var protocolBuffer:ProtocolBuffer = Model.modelProtocolBuffer
		private val _exitFromBattle_destinationStateCodec:ICodec
		private val _setBattleLobbyLayout_showBattleSelectCodec:ICodec

		/**
		 * Both codecs are fetched from the protocol service once and reused on every call; the
		 * enum codec writes a LayoutState and the type codec writes a Boolean.
		 */
		init {_exitFromBattle_destinationStateCodec = protocol.getCodec(EnumCodecInfo(LayoutState::class, false))
		_setBattleLobbyLayout_showBattleSelectCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))}

		
		/**
		 * For example, exitFromBattle(LayoutState.GARAGE) writes GARAGE into the buffer and then
		 * sends it under _exitFromBattleId for the current object.
		 */
		fun exitFromBattle(destinationState:LayoutState) {
			_exitFromBattle_destinationStateCodec.encode(protocolBuffer, destinationState)
			val command = SpaceCommand(Model.currentObject.id, _exitFromBattleId, protocolBuffer)
			val space:ISpace = Model.currentObject.space
			// The buffer is flipped after the command has been built around it and before it is
			// sent, the same order every method here uses.
			protocolBuffer.flip()
			space.commandSender.sendCommand(command)
			// The buffer is cleared after sending, so the next call starts writing into the shared
			// buffer afresh.
			protocolBuffer.clear()
			}

		
		/**
		 * This method takes no arguments and encodes nothing before building the command;
		 * returnToBattle and the four show methods do the same.
		 */
		fun exitFromBattleToBattleLobby() {
			val command = SpaceCommand(Model.currentObject.id, _exitFromBattleToBattleLobbyId, protocolBuffer)
			val space:ISpace = Model.currentObject.space
			protocolBuffer.flip()
			space.commandSender.sendCommand(command)
			protocolBuffer.clear()
			}

		
		fun returnToBattle() {
			val command = SpaceCommand(Model.currentObject.id, _returnToBattleId, protocolBuffer)
			val space:ISpace = Model.currentObject.space
			protocolBuffer.flip()
			space.commandSender.sendCommand(command)
			protocolBuffer.clear()
			}

		
		/**
		 * The Boolean is the only payload, and it is encoded before the command is built, as in
		 * exitFromBattle.
		 */
		fun setBattleLobbyLayout(showBattleSelect:Boolean) {
			_setBattleLobbyLayout_showBattleSelectCodec.encode(protocolBuffer, showBattleSelect)
			val command = SpaceCommand(Model.currentObject.id, _setBattleLobbyLayoutId, protocolBuffer)
			val space:ISpace = Model.currentObject.space
			protocolBuffer.flip()
			space.commandSender.sendCommand(command)
			protocolBuffer.clear()
			}

		
		fun showBattleSelect() {
			val command = SpaceCommand(Model.currentObject.id, _showBattleSelectId, protocolBuffer)
			val space:ISpace = Model.currentObject.space
			protocolBuffer.flip()
			space.commandSender.sendCommand(command)
			protocolBuffer.clear()
			}

		
		fun showClan() {
			val command = SpaceCommand(Model.currentObject.id, _showClanId, protocolBuffer)
			val space:ISpace = Model.currentObject.space
			protocolBuffer.flip()
			space.commandSender.sendCommand(command)
			protocolBuffer.clear()
			}

		
		fun showGarage() {
			val command = SpaceCommand(Model.currentObject.id, _showGarageId, protocolBuffer)
			val space:ISpace = Model.currentObject.space
			protocolBuffer.flip()
			space.commandSender.sendCommand(command)
			protocolBuffer.clear()
			}

		
		fun showMatchmaking() {
			val command = SpaceCommand(Model.currentObject.id, _showMatchmakingId, protocolBuffer)
			val space:ISpace = Model.currentObject.space
			protocolBuffer.flip()
			space.commandSender.sendCommand(command)
			protocolBuffer.clear()
			}

	}
