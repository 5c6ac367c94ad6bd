/*
 * Receives the server's discount notification for the garage. invoke matches the incoming method
 * id and decodes a list of ItemViewCategoryEnum values from the buffer, using a codec built once
 * at construction. It then passes the list to the subclass's notifyDiscountsInGarage. The model
 * carries no constructor data (Unit), so no constructor codec is registered.
 */
package projects.tanks.multiplatform.panel.model.garage.notification

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

abstract class GarageNotifierModelBase : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 5078158170741782879L

    val _notifyDiscountsInGarageId: Long = 8992960192854306015L

    protected lateinit var server: GarageNotifierModelServer

    private lateinit var _notifyDiscountsInGarage_categoriesCodec: ICodec

    override var id: Long = 0

    /**
     * This block runs after the property initializers above it, so modelId already holds its value
     * and the id = 0 default has already been applied. Moving this block above id would reset id
     * to 0.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = GarageNotifierModelServer(this)

        _notifyDiscountsInGarage_categoriesCodec = protocol.getCodec(ListCodecInfo(EnumCodecInfo(ItemViewCategoryEnum::class, false), false))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _notifyDiscountsInGarageId -> {
                val categories = _notifyDiscountsInGarage_categoriesCodec.decode(protocolBuffer) as List<ItemViewCategoryEnum>
                notifyDiscountsInGarage(categories)
            }
        }
    }

    abstract fun notifyDiscountsInGarage(categories: List<ItemViewCategoryEnum>)
}
