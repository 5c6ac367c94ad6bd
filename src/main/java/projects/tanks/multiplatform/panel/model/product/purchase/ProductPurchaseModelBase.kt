/*
 * Base for a purchase-related model that decodes four kinds of server calls and hands each one to
 * an abstract handler that a subclass implements. initCodecs, run from init, looks up every
 * argument codec and creates the ProductPurchaseModelServer. invoke then picks a branch by method
 * id and reads the arguments from the buffer in order. Handlers receive already-typed values, so
 * subclasses never read the buffer themselves.
 */
package projects.tanks.multiplatform.panel.model.product.purchase

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import projects.tanks.multiplatform.panel.model.donationalert.types.DonationData

abstract class ProductPurchaseModelBase : Model<Unit>() {

    private lateinit var _goodsPurchased_dataCodec: ICodec

    private lateinit var _goodsPurchased_itemIdCodec: ICodec

    private lateinit var _goodsPurchased_showAlertCodec: ICodec

    private lateinit var _notEnoughCash_currencyCodec: ICodec

    private lateinit var _notEnoughCash_itemIdCodec: ICodec

    private lateinit var _purchaseFailed_itemIdCodec: ICodec

    /**
     * The setter is protected, so outside code can read the server in order to send calls, but
     * only this class or its subclasses can assign it.
     */
    lateinit var server: ProductPurchaseModelServer
        protected set

    @Suppress("UNUSED_VARIABLE")
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    @Suppress("UNUSED_VARIABLE")
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 8943480752487773242L

    val _goodsPurchasedId: Long = 3709470436188826328L

    val _hideItemId: Long = 187310473176435728L

    val _notEnoughCashId: Long = 2421972948929745979L

    val _purchaseFailedId: Long = 511376542659915527L

    override var id: Long = 8943480752487773242L

    protected fun initCodecs() {
        server = ProductPurchaseModelServer(this)
        // Each item-id codec is requested with true and its result is cast to Long?, so those
        // handlers may receive a null item id. The Boolean and DonationData codecs use false and
        // are cast to non-null types.
        _goodsPurchased_itemIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, true))
        _goodsPurchased_dataCodec =
            protocol.getCodec(TypeCodecInfo(projects.tanks.multiplatform.panel.model.donationalert.types.DonationData::class, false))
        _goodsPurchased_showAlertCodec =
            protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        _notEnoughCash_itemIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, true))
        _notEnoughCash_currencyCodec =
            protocol.getCodec(EnumCodecInfo(projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum::class, false))
        _purchaseFailed_itemIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, true))
    }

    init {
        initCodecs()
        id = modelId
    }

    /**
     * The branches are checked one after another, and an unknown method id matches none of them,
     * so nothing is read and no handler is called.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _goodsPurchasedId) {
            // The three decodes must stay in this order (item id, then DonationData, then the
            // alert flag), because each one continues reading from where the previous one stopped.
            val itemId: Long? = _goodsPurchased_itemIdCodec.decode(protocolBuffer) as Long?
            val data: DonationData = _goodsPurchased_dataCodec.decode(protocolBuffer) as DonationData
            val showAlert: Boolean = _goodsPurchased_showAlertCodec.decode(protocolBuffer) as Boolean
            goodsPurchased(itemId, data, showAlert)
        } else
        if (methodId == _hideItemId) {
            // Unlike the other branches, this one reads the id straight from the underlying buffer
            // as a plain non-null long, without a codec.
            hideItem(protocolBuffer.buffer.readLong())
        } else
        if (methodId == _notEnoughCashId) {
            val itemId: Long? = _notEnoughCash_itemIdCodec.decode(protocolBuffer) as Long?
            val currency: GameCurrencyEnum = _notEnoughCash_currencyCodec.decode(protocolBuffer) as GameCurrencyEnum
            notEnoughCash(itemId, currency)
        } else
        if (methodId == _purchaseFailedId) {
            purchaseFailed(_purchaseFailed_itemIdCodec.decode(protocolBuffer) as Long?)
        }
    }

    abstract fun goodsPurchased(itemId: Long?, data: DonationData, showAlert: Boolean)

    abstract fun hideItem(id: Long)

    abstract fun notEnoughCash(itemId: Long?, currency: GameCurrencyEnum)

    abstract fun purchaseFailed(itemId: Long?)

}
