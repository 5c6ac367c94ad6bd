/*
 * Routes incoming calls for an inventory cooldown model to abstract handlers that subclasses
 * implement. invoke compares the method id with five constants, decodes the arguments from the
 * protocol buffer, and calls the matching handler. The constructor data is Unit, so no constructor
 * codec is registered. initCodecs prepares only the list codec for dependent cooldown items, and
 * init then sets id to modelId.
 */
package projects.tanks.multiplatform.battlefield.models.inventory.cooldown

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class InventoryCooldownModelBase : Model<kotlin.Unit>() {

    /**
     * Looked up once in initCodecs so that each activateDependentCooldown call can decode its list
     * without fetching the codec again.
     */
    private lateinit var _activateDependentCooldown_dependedItemsCodec: ICodec
    protected lateinit var server: InventoryCooldownModelServer

    /**
     * invoke checks these ids in sequence, so they must be distinct: only the first matching
     * branch runs.
     */
    val _readyId = 4356969817638185921L
    val _setCooldownDurationId = 4595308740474789951L
    val _configureCooldownId = 914712138243284367L
    val _activateCooldownId = 1936461556433916768L
    val _activateDependentCooldownId = 4074349979291561461L

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId: Long = 728283080869894733L

    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs () {
        server = InventoryCooldownModelServer(this)
        _activateDependentCooldown_dependedItemsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(DependedCooldownItem::class, false), false))
    }

    /**
     * An id that matches none of the constants falls through silently, with nothing read and no
     * handler called.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _activateCooldownId) {
            // The single Int argument is read straight from the underlying buffer;
            // configureCooldown and setCooldownDuration decode their argument the same way.
            activateCooldown(protocolBuffer.getBuffer().readInt())
            return
        }
        if (methodId == _activateDependentCooldownId) {
            // The codec returns an untyped value, so it is cast to the list type that the handler
            // expects.
            val dependedItems = _activateDependentCooldown_dependedItemsCodec.decode(protocolBuffer) as List<DependedCooldownItem>
            activateDependentCooldown(dependedItems)
            return
        }
        if (methodId == _configureCooldownId) {
            configureCooldown(protocolBuffer.getBuffer().readInt())
            return
        }
        if (methodId == _readyId) {
            // ready takes no arguments, so nothing is consumed from the buffer before the handler
            // runs.
            ready()
            return
        }
        if (methodId == _setCooldownDurationId) {
            setCooldownDuration(protocolBuffer.getBuffer().readInt())
            return
        }
    }

    abstract fun activateCooldown(duration: Int)
    abstract fun activateDependentCooldown(dependedItems: kotlin.collections.List<DependedCooldownItem>)
    abstract fun configureCooldown(cooldownDuration: Int)
    abstract fun ready()
    abstract fun setCooldownDuration(duration: Int)
}
