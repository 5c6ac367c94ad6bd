/*
 * log encodes a card id and an action into the shared model buffer. It then sends them as a
 * command for the current object, under the log method id, through that object's space.
 */
package projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

open class AndroidCardSpecialOfferLoggerModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

	val _logId: Long = 158530103167292067

	private var protocolBuffer = Model.modelProtocolBuffer
	/**
	 * Both codecs are fetched once, when the server is constructed.
	 */
	private var _log_cardIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
	private var _log_actionCodec: ICodec = protocol.getCodec(EnumCodecInfo(AndroidCardSpecialOfferAction::class, false))


	fun log(cardId: Long, action: AndroidCardSpecialOfferAction) {
		_log_cardIdCodec.encode(protocolBuffer, cardId)
		_log_actionCodec.encode(protocolBuffer, action)
		val command = SpaceCommand(Model.currentObject.id, _logId, protocolBuffer)

		val space: ISpace = Model.currentObject.space
		// Flip readies the written card id and action for reading before the send; clear afterward
		// empties the shared buffer for the next call.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
}
