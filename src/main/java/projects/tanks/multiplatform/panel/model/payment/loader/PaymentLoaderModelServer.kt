/*
 * Sends payment-loading requests from the client to the server. Each of the four methods encodes
 * its single argument into the shared Model.modelProtocolBuffer, using a codec prepared at
 * construction. It then wraps the buffer in a SpaceCommand addressed to Model.currentObject with
 * that method's id and sends it through the object's space. Because the buffer is shared, each
 * call flips it before sending and clears it afterwards, so one request must finish before another
 * starts encoding.
 */
package projects.tanks.multiplatform.panel.model.payment.loader

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

class PaymentLoaderModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var model: IModel
    private var protocolBuffer: ProtocolBuffer
    private var _loadPayment_shopCategoryCodec: ICodec
    private var _loadPaymentWithGarageItem_itemCodec: ICodec
    private var _loadPaymentWithShopItem_shopItemCodec: ICodec
    private var _loadPaymentWithShopItemId_shopItemIdCodec: ICodec

    /**
     * The codecs are fetched once here so that each send only encodes. The garage-item and
     * shop-item codecs come from identical type info.
     */
    init {
        this.model = model
        protocolBuffer = Model.modelProtocolBuffer
        _loadPayment_shopCategoryCodec = protocol.getCodec(EnumCodecInfo(ShopCategoryEnum::class, false))
        _loadPaymentWithGarageItem_itemCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        _loadPaymentWithShopItem_shopItemCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        _loadPaymentWithShopItemId_shopItemIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    }

    val _loadPaymentId: Long = 3470401807971059073
    /**
     * The command is built around the buffer before flip. clear follows the send so the next
     * request encodes into a reset buffer; skipping it would leave this category's bytes in front
     * of the next argument.
     */
    fun loadPayment(shopCategory: ShopCategoryEnum) {
        _loadPayment_shopCategoryCodec.encode(protocolBuffer, shopCategory)
        val command = SpaceCommand(Model.currentObject.id, _loadPaymentId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    val _loadPaymentWithGarageItemId: Long = 7186023073392768991
    /**
     * Sends the garage item object itself, encoded with the IGameObject type codec.
     */
    fun loadPaymentWithGarageItem(item: IGameObject) {
        _loadPaymentWithGarageItem_itemCodec.encode(protocolBuffer, item)
        val command = SpaceCommand(Model.currentObject.id, _loadPaymentWithGarageItemId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    val _loadPaymentWithShopItemId: Long = 4061939691705167408
    /**
     * Same flow as the garage item request, but with its own method id, so the server can tell a
     * shop item apart from a garage item.
     */
    fun loadPaymentWithShopItem(shopItem: IGameObject) {
        _loadPaymentWithShopItem_shopItemCodec.encode(protocolBuffer, shopItem)
        val command = SpaceCommand(Model.currentObject.id, _loadPaymentWithShopItemId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    val _loadPaymentWithShopItemIdId: Long = 7185699897759061141
    /**
     * Sends only the shop item's long id rather than the object, under a separate method id.
     */
    fun loadPaymentWithShopItemId(shopItemId: Long) {
        _loadPaymentWithShopItemId_shopItemIdCodec.encode(protocolBuffer, shopItemId)
        val command = SpaceCommand(Model.currentObject.id, _loadPaymentWithShopItemIdId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
