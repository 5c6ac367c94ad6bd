/*
 * Client-side base for the available-upgrades model. At construction it builds one codec for the
 * constructor state and one for the list argument of the update call. invoke then routes incoming
 * calls by method id to the abstract updateAvailableUpgrade, which subclasses implement.
 */
package projects.tanks.multiplatform.panel.model.garage.availableupgrades

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.ICodecInfo
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class AvailableUpgradesModelBase : alternativa.client.model.impl.Model<AvailableUpgradesCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    private lateinit var _updateAvailableUpgrade_isAvailableItemsCodec: ICodec
    private var modelId: Long = 7315088189361785539L
    val _updateAvailableUpgradeId:Long=257922709133275790L
    override var id: Long = 0
    
    protected lateinit var server: AvailableUpgradesModelServer
    
    protected fun initCodecs() {
        var codecInfo:ICodecInfo
        server = AvailableUpgradesModelServer(this)
        codecInfo = TypeCodecInfo(AvailableUpgradesCC::class,false)

        // Registers the codec for the constructor state with the model registry, keyed by modelId.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(codecInfo))

        codecInfo = ListCodecInfo(
            TypeCodecInfo(AvailableUpgradeItem::class,false),
                    false
            )
        
        // invoke decodes with this codec, so it must be set before any call arrives.
        _updateAvailableUpgrade_isAvailableItemsCodec = protocol.getCodec(codecInfo)
        
    }
    
    // Dispatches an incoming method call by its id and decodes its arguments
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
         // Ids other than _updateAvailableUpgradeId match no branch and are ignored without
         // reading the buffer.
         when (methodId){
            _updateAvailableUpgradeId ->{
                val o = _updateAvailableUpgrade_isAvailableItemsCodec.decode(protocolBuffer)
                updateAvailableUpgrade(o as List<AvailableUpgradeItem>)
            }
        }
    }
    
    abstract fun updateAvailableUpgrade(isAvailableItems: List<AvailableUpgradeItem>)
    
    /**
     * Kotlin runs initializers in declaration order, so this block sits after the properties:
     * modelId and the service delegates must exist before initCodecs reads them. Then id replaces
     * its default 0 with modelId.
     */
    init {
        initCodecs()
        id = modelId
    }
}
