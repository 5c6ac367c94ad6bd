/*
 * Client-side base for the payment model. During construction it creates its server helper,
 * registers a PaymentCC codec under its model id, and prepares a codec for lists of longs.
 * Incoming calls go through invoke, which decodes the item list and passes it to the subclass's
 * removeItemsFromStore.
 */
package projects.tanks.multiplatform.panel.model.payment

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class PaymentModelBase : Model<PaymentCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId: Long = 1417398836682569292
    override var id: Long = 0
    protected lateinit var server: PaymentModelServer

    /**
     * initCodecs runs inside the constructor, so protocol and modelRegistry are first read while a
     * subclass is still being built.
     */
    init {
        initCodecs()
        id = modelId
    }

    val _removeItemsFromStoreId: Long = 713069413965885764
    protected fun initCodecs() {
        server = PaymentModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(PaymentCC::class, false)))
        _removeItemsFromStore_itemsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
    }

    private lateinit var _removeItemsFromStore_itemsCodec: ICodec
    /**
     * Only the removeItemsFromStore method id is handled; any other id returns without reading the
     * buffer.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _removeItemsFromStoreId) {
            // Decoding relies on the list codec created in initCodecs.
            val items: List<Long> = _removeItemsFromStore_itemsCodec.decode(protocolBuffer) as List<Long>
            removeItemsFromStore(items)
            return
        }
    }

    abstract fun removeItemsFromStore(items: List<Long>)
}
