/*
 * Sends the current object's money-box requests to the server. Each public method writes its
 * arguments, if any, into the model protocol buffer. It then wraps that buffer in a SpaceCommand
 * with the object id and a fixed method id, flips the buffer, sends the command and clears the
 * buffer. The argument codecs are looked up once in init, so they are ready before any method is
 * called.
 */
package projects.tanks.multiplatform.panel.model.moneybox

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

class MoneyBoxModelServer(private var model: IModel) {
	private val protocol:IProtocol by ServiceDelegate()
	val _discardOpenPreviousMoneyBoxId = 2789867062855946063L
	@Suppress("RemoveExplicitTypeArguments", "LocalVariableName")
	fun discardOpenPreviousMoneyBox() {
		// No arguments are encoded here, so the command goes out with nothing written into the
		// buffer beyond what it already held.
		val _command = SpaceCommand(Model.currentObject.id, this@MoneyBoxModelServer._discardOpenPreviousMoneyBoxId, protocolBuffer)
		val space = Model.currentObject.space
		this@MoneyBoxModelServer.protocolBuffer.flip()
		space.commandSender.sendCommand(_command)
		this@MoneyBoxModelServer.protocolBuffer.clear()
	}
	
	val _requestUpdateId = 3025169133161171967L
	private var _requestUpdate_forceUpdateCodec:ICodec
	@Suppress("RemoveExplicitTypeArguments", "LocalVariableName")
	fun requestUpdate(forceUpdate:Boolean) {
		// The argument must be encoded before the flip, because the command is sent with this same
		// buffer.
		this@MoneyBoxModelServer._requestUpdate_forceUpdateCodec.encode(protocolBuffer, forceUpdate)
		val _command = SpaceCommand(Model.currentObject.id, this@MoneyBoxModelServer._requestUpdateId, protocolBuffer)
		val space = Model.currentObject.space
		this@MoneyBoxModelServer.protocolBuffer.flip()
		space.commandSender.sendCommand(_command)
		this@MoneyBoxModelServer.protocolBuffer.clear()
	}
	
	val _showMoneyBoxId = 720457885797543521L
	private var _showMoneyBox_reasonCodec:ICodec
	@Suppress("RemoveExplicitTypeArguments", "LocalVariableName")
	fun showMoneyBox(reason:ShowMoneyBoxReason) {
		this@MoneyBoxModelServer._showMoneyBox_reasonCodec.encode(protocolBuffer, reason)
		val _command = SpaceCommand(Model.currentObject.id, this@MoneyBoxModelServer._showMoneyBoxId, protocolBuffer)
		val space = Model.currentObject.space
		this@MoneyBoxModelServer.protocolBuffer.flip()
		space.commandSender.sendCommand(_command)
		this@MoneyBoxModelServer.protocolBuffer.clear()
	}
	
	/**
	 * Set in init from Model.modelProtocolBuffer, the same source the other server classes here
	 * use. Each send writes, flips and clears it in that order, so calls must not overlap.
	 */
	private var protocolBuffer:ProtocolBuffer
	
	init {
		this.protocolBuffer = Model.modelProtocolBuffer
		this._requestUpdate_forceUpdateCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		this._showMoneyBox_reasonCodec = protocol.getCodec(EnumCodecInfo(ShowMoneyBoxReason::class, false))
	}
	
}
