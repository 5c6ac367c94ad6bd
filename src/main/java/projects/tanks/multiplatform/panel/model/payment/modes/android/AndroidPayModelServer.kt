/*
 * Sends the three Android payment requests to the server. Each method encodes its arguments with
 * codecs built once in the init block, then wraps the shared Model.modelProtocolBuffer in a
 * SpaceCommand for Model.currentObject with that method's id. It then flips the buffer, sends the
 * command through the object's space, and clears the buffer. Because the buffer is shared, each
 * request has to finish, clear included, before another one starts encoding into it.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.android

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.ICodecInfo
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class AndroidPayModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val _checkForConsumeTokensId: Long = 3503800293858933838L

    val _consumeSuccessId: Long = 5131513953216243150L

    val _makePaymentId: Long = 6493659889367601103L

    private var protocolBuffer: ProtocolBuffer

    private var _checkForConsumeTokens_purchaseDataCodec: ICodec

    private var _consumeSuccess_tokenIdCodec: ICodec

    private var _makePayment_tokenIdCodec: ICodec

    private var _makePayment_itemIdCodec: ICodec

    private var _makePayment_currencyCodec: ICodec

    init {
        protocolBuffer = Model.modelProtocolBuffer
        // PurchaseData is encoded as one value through the protocol's codec for that type, not
        // field by field here.
        val _checkForConsumeTokensPurchaseDataCodecInfo: ICodecInfo = TypeCodecInfo(PurchaseData::class, false)
        this._checkForConsumeTokens_purchaseDataCodec = protocol.getCodec(_checkForConsumeTokensPurchaseDataCodecInfo)
        val _consumeSuccessTokenIdCodecInfo: ICodecInfo = TypeCodecInfo(String::class, false)
        this._consumeSuccess_tokenIdCodec = protocol.getCodec(_consumeSuccessTokenIdCodecInfo)
        val _makePaymentTokenIdCodecInfo: ICodecInfo = TypeCodecInfo(String::class, false)
        this._makePayment_tokenIdCodec = protocol.getCodec(_makePaymentTokenIdCodecInfo)
        val _makePaymentItemIdCodecInfo: ICodecInfo = TypeCodecInfo(Long::class, false)
        this._makePayment_itemIdCodec = protocol.getCodec(_makePaymentItemIdCodecInfo)
        val _makePaymentCurrencyCodecInfo: ICodecInfo = TypeCodecInfo(String::class, false)
        this._makePayment_currencyCodec = protocol.getCodec(_makePaymentCurrencyCodecInfo)
    }

    /**
     * Sends the whole PurchaseData (the currency, itemId and token strings) under
     * _checkForConsumeTokensId.
     */
    fun checkForConsumeTokens(purchaseData: PurchaseData): Unit {
        _checkForConsumeTokens_purchaseDataCodec.encode(protocolBuffer, purchaseData)
        val _checkForConsumeTokensCommand: SpaceCommand = SpaceCommand(Model.currentObject.id,
                _checkForConsumeTokensId, protocolBuffer)
        val _checkForConsumeTokensSpace: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        _checkForConsumeTokensSpace.commandSender.sendCommand(_checkForConsumeTokensCommand)
        protocolBuffer.clear()
    }

    /**
     * The token id is the only argument, encoded with its own String codec.
     */
    fun consumeSuccess(tokenId: String): Unit {
        _consumeSuccess_tokenIdCodec.encode(protocolBuffer, tokenId)
        val _consumeSuccessCommand: SpaceCommand = SpaceCommand(Model.currentObject.id, _consumeSuccessId,
                protocolBuffer)
        val _consumeSuccessSpace: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        _consumeSuccessSpace.commandSender.sendCommand(_consumeSuccessCommand)
        protocolBuffer.clear()
    }

    /**
     * Arguments are written in parameter order, and the server reads them as tokenId, itemId,
     * currency. For example, makePayment("t1", 42, "RUB") writes a string, then the Long 42, then
     * a string. Reordering the encode lines would change the layout on the wire.
     */
    fun makePayment(tokenId: String, itemId: Long, currency: String): Unit {
        _makePayment_tokenIdCodec.encode(protocolBuffer, tokenId)
        _makePayment_itemIdCodec.encode(protocolBuffer, itemId)
        _makePayment_currencyCodec.encode(protocolBuffer, currency)
        val _makePaymentCommand: SpaceCommand = SpaceCommand(Model.currentObject.id, _makePaymentId, protocolBuffer)
        val _makePaymentSpace: ISpace = Model.currentObject.space
        // The flip comes after the SpaceCommand is built and before sending, so the sent command
        // carries all three encoded arguments.
        protocolBuffer.flip()
        _makePaymentSpace.commandSender.sendCommand(_makePaymentCommand)
        protocolBuffer.clear()
    }
}
