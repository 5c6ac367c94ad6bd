/*
 * Builds outgoing calls for the device model: buy, insert and remove. Each call encodes its
 * arguments into one protocol buffer and wraps that buffer in a SpaceCommand. The command is
 * addressed to Model.currentObject as it is at call time. The buffer is then flipped, the command
 * is sent through that object's space, and the buffer is cleared so the next call starts empty.
 */
package projects.tanks.multiplatform.garage.models.item.device

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.ICodecInfo
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum

class ItemDevicesGarageModelServer(private var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

	val _buyDeviceId = 3992138268563757275L

	val _insertDeviceId = 3804107380183105968L

	val _removeDeviceId = 4025257005583233851L

	/**
	 * The buffer is read from Model once, when this object is constructed, and every call writes
	 * into it.
	 */
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

	/**
	 * Codecs are resolved once at construction. The buy call needs a game-object codec and an enum
	 * codec, used in that argument order.
	 */
	private var _buyDevice_deviceCodec: ICodec = this.protocol.getCodec(TypeCodecInfo(IGameObject::class, false) as  ICodecInfo)

	private var _buyDevice_currencyCodec: ICodec = this.protocol.getCodec(EnumCodecInfo(GameCurrencyEnum::class, false) as  ICodecInfo)

	private var _insertDevice_deviceCodec: ICodec = this.protocol.getCodec(TypeCodecInfo(IGameObject::class, false) as  ICodecInfo)

	fun buyDevice(device: IGameObject, currency: GameCurrencyEnum) {
		this._buyDevice_deviceCodec.encode(this.protocolBuffer, device)
		this._buyDevice_currencyCodec.encode(this.protocolBuffer, currency)
		// The command gets the buffer before flip, so the flip and clear that follow act on the
		// buffer the command carries.
		val command = SpaceCommand(Model.currentObject.id, _buyDeviceId, this.protocolBuffer)
		val space = Model.currentObject.space
		this.protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		// Clearing after sending keeps one call's bytes out of the next call's payload.
		this.protocolBuffer.clear()
	}

	fun insertDevice(device: IGameObject) {
		this._insertDevice_deviceCodec.encode(this.protocolBuffer, device)
		val command = SpaceCommand(Model.currentObject.id, _insertDeviceId, this.protocolBuffer)
		val space = Model.currentObject.space
		this.protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		this.protocolBuffer.clear()
	}

	/**
	 * Encodes no arguments, so the command carries only whatever the buffer holds when the call
	 * starts.
	 */
	fun removeDevice() {
		val command = SpaceCommand(Model.currentObject.id, _removeDeviceId, this.protocolBuffer)
		val space = Model.currentObject.space
		this.protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		this.protocolBuffer.clear()
	}
}
