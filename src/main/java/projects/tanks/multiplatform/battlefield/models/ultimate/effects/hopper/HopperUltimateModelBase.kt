/*
 * Hopper ultimate model base. Construction registers the HopperUltimateCC codec under modelId and
 * sets id. Incoming calls are then dispatched by method id. Unlike the dictator base,
 * showUltimateUsed takes no arguments, so invoke decodes nothing from the buffer.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.hopper

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class HopperUltimateModelBase : Model<HopperUltimateCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    protected lateinit var server: HopperUltimateModelServer
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    private var modelId: Long = 6668012086939621459L
    val _showUltimateUsedId: Long = 8452151303656506419L
    override var id: Long = 0
        get() = field
        set(value) {
            field = value
        }

    init {
        initCodecs()
        id = modelId
    }


    protected fun initCodecs() {
        // Creating server inside init means it is set before any subclass initializer or method
        // can use it.
        server = HopperUltimateModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(HopperUltimateCC::class, isOptional = false)))
    }


    /**
     * Method ids other than _showUltimateUsedId fall through the when with no effect.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _showUltimateUsedId -> {
                showUltimateUsed()
            }
        }
    }


    abstract fun showUltimateUsed()
}
