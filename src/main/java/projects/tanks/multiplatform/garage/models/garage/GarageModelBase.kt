/*
 * Turns incoming server calls for the garage model into typed handler calls. Each call arrives as
 * a method id and a protocol buffer. `invoke` matches the id against the fixed id fields, decodes
 * the arguments with codecs prepared once in `initCodecs`, and passes them to abstract handlers
 * that a subclass implements. The init block must run `initCodecs` before any `invoke`, because
 * reading an unset lateinit codec throws. The `server` field, built at the same time, is created
 * with a reference to this model.
 */
package projects.tanks.multiplatform.garage.models.garage

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

abstract class GarageModelBase : Model<GarageModelCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    /**
     * Set only by `initCodecs`. Each codec's argument type matches what the branch in `invoke`
     * casts its result to.
     */
    private lateinit var _initDepot_itemsOnDepotCodec: ICodec
    private lateinit var _initMarket_itemsOnMarketCodec: ICodec
    private lateinit var _initMounted_mountedItemsCodec: ICodec
    private lateinit var _reloadGarage_messageCodec: ICodec
    private lateinit var _removeDepotItem_itemCodec: ICodec
    private lateinit var _select_itemToSelectCodec: ICodec
    private lateinit var _showCategory_viewCategoryCodec: ICodec
    private lateinit var _updateDepotItem_itemCodec: ICodec
    private lateinit var _updateMountedItems_mountedItemsCodec: ICodec
    private lateinit var _updateTemporaryItem_itemCodec: ICodec

    /**
     * Created in `initCodecs` with this model passed in. The protected setter lets a subclass
     * replace it after construction.
     */
    lateinit var server: GarageModelServer
        protected set

    /**
     * This one value is both the key for the constructor codec in the registry and the model's own
     * `id`.
     */
    private var modelId: Long = 7381961590546665610

    /**
     * Each of these ids is compared with `methodId` in `invoke`. Two fields with the same value
     * would route both calls to the first matching branch.
     */
    val _initDepotId: Long = 3996477900528000389

    val _initMarketId: Long = 5236393599344825589

    val _initMountedId: Long = 3692495084100053385

    val _reloadGarageId: Long = 4008258395901188095

    val _removeDepotItemId: Long = 5056382137818666244

    val _selectId: Long = 7185392055235128859

    val _selectFirstItemInDepotId: Long = 1936068342294351641

    val _showCategoryId: Long = 4036211072904074490

    val _unmountDroneId: Long = 4091887481184252855

    val _updateDepotItemId: Long = 8615808087035604385

    val _updateMountedItemsId: Long = 5304675338465343952

    val _updateTemporaryItemId: Long = 6828807833188447228

    /**
     * Kotlin runs property initializers and init blocks in declaration order. `modelId`, the ids
     * and the service delegates are declared above, so they already hold their values here. If
     * this block were moved above `modelId`, `id` would be set to 0.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
		server = GarageModelServer(this)
        // Registers the decoder for `GarageModelCC` under `modelId`, so the registry can decode
        // this model's constructor data when objects are created.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(GarageModelCC::class, false)))
        _initDepot_itemsOnDepotCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
        _initMarket_itemsOnMarketCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
        _initMounted_mountedItemsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
        _reloadGarage_messageCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _removeDepotItem_itemCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        _select_itemToSelectCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        _showCategory_viewCategoryCodec = protocol.getCodec(EnumCodecInfo(ItemViewCategoryEnum::class, false))
        _updateDepotItem_itemCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        _updateMountedItems_mountedItemsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
        _updateTemporaryItem_itemCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // There is no else branch, so an unrecognised id is ignored and nothing is read from the
        // buffer.
        when {
            methodId == _initDepotId -> {
                // The cast is unchecked for the element type because of erasure. A wrong element
                // type would only fail later, when a handler reads an element.
                val initDepot_itemsOnDepot = _initDepot_itemsOnDepotCodec.decode(protocolBuffer) as List<IGameObject>
                initDepot(initDepot_itemsOnDepot)
            }
            methodId == _initMarketId -> {
                val initMarket_itemsOnMarket = _initMarket_itemsOnMarketCodec.decode(protocolBuffer) as List<IGameObject>
                initMarket(initMarket_itemsOnMarket)
            }
            methodId == _initMountedId -> {
                val initMounted_mountedItems = _initMounted_mountedItemsCodec.decode(protocolBuffer) as List<IGameObject>
                initMounted(initMounted_mountedItems)
            }
            methodId == _reloadGarageId -> {
                val reloadGarage_message = _reloadGarage_messageCodec.decode(protocolBuffer) as String
                // The crystal count is read as a raw int right after the decoded string. The
                // buffer must therefore hold the message first and then the int; swapping the
                // reads would misalign every later value.
                val reloadGarage_totalCrystals = protocolBuffer.buffer.readInt()
                reloadGarage(reloadGarage_message, reloadGarage_totalCrystals)
            }
            methodId == _removeDepotItemId -> {
                val removeDepotItem_item = _removeDepotItem_itemCodec.decode(protocolBuffer) as IGameObject
                removeDepotItem(removeDepotItem_item)
            }
            methodId == _selectId -> {
                val select_itemToSelect = _select_itemToSelectCodec.decode(protocolBuffer) as IGameObject
                select(select_itemToSelect)
            }
            // This call and `unmountDrone` take no arguments, so their branches read nothing from
            // the buffer.
            methodId == _selectFirstItemInDepotId -> {
                selectFirstItemInDepot()
            }
            methodId == _showCategoryId -> {
                val showCategory_viewCategory = _showCategory_viewCategoryCodec.decode(protocolBuffer) as ItemViewCategoryEnum
                showCategory(showCategory_viewCategory)
            }
            methodId == _unmountDroneId -> {
                unmountDrone()
            }
            methodId == _updateDepotItemId -> {
                val updateDepotItem_item = _updateDepotItem_itemCodec.decode(protocolBuffer) as IGameObject
                // As with `reloadGarage`, the count comes directly after the encoded item in the
                // buffer.
                val updateDepotItem_count = protocolBuffer.buffer.readInt()
                updateDepotItem(updateDepotItem_item, updateDepotItem_count)
            }
            methodId == _updateMountedItemsId -> {
                val updateMountedItems_mountedItems = _updateMountedItems_mountedItemsCodec.decode(protocolBuffer) as List<IGameObject>
                updateMountedItems(updateMountedItems_mountedItems)
            }
            methodId == _updateTemporaryItemId -> {
                val updateTemporaryItem_item = _updateTemporaryItem_itemCodec.decode(protocolBuffer) as IGameObject
                // The remaining time in seconds is read as an int after the item. For example, a
                // temporary item with 3600 seconds left arrives as the item's encoding followed by
                // the int 3600.
                val updateTemporaryItem_remainingTimeSeconds = protocolBuffer.buffer.readInt()
                updateTemporaryItem(updateTemporaryItem_item, updateTemporaryItem_remainingTimeSeconds)
            }
        }
    }

    /**
     * Subclasses implement these handlers. `invoke` calls each one once per matching incoming
     * call, with arguments already decoded in the order they appear in the buffer.
     */
    abstract fun initDepot(itemsOnDepot: List<IGameObject>)

    abstract fun initMarket(itemsOnMarket: List<IGameObject>)

    abstract fun initMounted(mountedItems: List<IGameObject>)

    abstract fun reloadGarage(message: String, totalCrystals: Int)

    abstract fun removeDepotItem(item: IGameObject)

    abstract fun select(itemToSelect: IGameObject)

    abstract fun selectFirstItemInDepot()

    abstract fun showCategory(viewCategory: ItemViewCategoryEnum)

    abstract fun unmountDrone()

    abstract fun updateDepotItem(item: IGameObject, count: Int)

    abstract fun updateMountedItems(mountedItems: List<IGameObject>)

    abstract fun updateTemporaryItem(item: IGameObject, remainingTimeSeconds: Int)


}
