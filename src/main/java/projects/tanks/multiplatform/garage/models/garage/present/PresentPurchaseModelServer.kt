/*
 * Sends present-purchase requests for the current object. Each method encodes its arguments into
 * the shared model buffer, using codecs fetched once in init. It then wraps the buffer in a space
 * command tagged with the current object's id and a fixed method id, and flips, sends and clears
 * the buffer. Model.currentObject must be set when a method is called, since both the object id
 * and the command sender come from it.
 */
package projects.tanks.multiplatform.garage.models.garage.present

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class PresentPurchaseModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    val _checkUidId: Long = 7073681579250662339
    val _purchasePresentId: Long = 727124728415212347
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    private var _checkUid_uidCodec: ICodec
    private var _purchasePresent_recipientUidCodec: ICodec
    private var _purchasePresent_presentItemCodec: ICodec
    private var _purchasePresent_textCodec: ICodec
    private var _purchasePresent_expectedPriceCodec: ICodec

    init {
        _checkUid_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))

        _purchasePresent_recipientUidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))

        _purchasePresent_presentItemCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))

        _purchasePresent_textCodec = protocol.getCodec(TypeCodecInfo(String::class, false))

        _purchasePresent_expectedPriceCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    }

    fun checkUid(uid: String) {
        _checkUid_uidCodec.encode(protocolBuffer, uid)
        var command: SpaceCommand = SpaceCommand(Model.currentObject.id, _checkUidId, protocolBuffer)
        var space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Writes the recipient uid, item, text and price in that order. The order of the encode calls
     * fixes the layout of the command body, so reordering them changes what the receiver reads.
     */
    fun purchasePresent(recipientUid: String, presentItem: IGameObject, text: String, expectedPrice: Int) {
        _purchasePresent_recipientUidCodec.encode(protocolBuffer, recipientUid)
        _purchasePresent_presentItemCodec.encode(protocolBuffer, presentItem)
        _purchasePresent_textCodec.encode(protocolBuffer, text)
        _purchasePresent_expectedPriceCodec.encode(protocolBuffer, expectedPrice)
        var command: SpaceCommand = SpaceCommand(Model.currentObject.id, _purchasePresentId, protocolBuffer)
        var space: ISpace = Model.currentObject.space
        // Flip before sending so the four values are read from the start of the buffer. Clear
        // afterwards so a later checkUid or purchasePresent starts from an empty buffer.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
