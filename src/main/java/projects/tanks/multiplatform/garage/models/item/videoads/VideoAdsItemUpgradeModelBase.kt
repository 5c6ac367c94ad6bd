/*
 * Client-side base of the video-ads upgrade model. On creation it builds its server proxy and
 * registers the VideoAdsItemUpgradeCC codec under its model id. It then routes incoming method
 * calls to handlers that a subclass supplies, and maxAdsShowed is the only call dispatched.
 */
package projects.tanks.multiplatform.garage.models.item.videoads

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class VideoAdsItemUpgradeModelBase : Model<VideoAdsItemUpgradeCC>() {
    lateinit var server : VideoAdsItemUpgradeModelServer
        protected set
    
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
    
    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    
    private var modelId : Long = 7009856650669330978L
    
    val _maxAdsShowedId : Long = 5819676690656965535L
    
    override var id : Long = 0L
    
    /**
     * Runs after the fields above are initialized, so modelId and the service delegates are ready
     * when initCodecs registers the codec.
     */
    init {
        initCodecs()
        id = modelId
    }
    
    protected fun initCodecs() {
        server = VideoAdsItemUpgradeModelServer(this)
        this.modelRegistry.registerModelConstructorCodec(this.modelId, this.protocol.getCodec(TypeCodecInfo(VideoAdsItemUpgradeCC::class, false)))
    }
    
    override fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
        // Ids other than _maxAdsShowedId fall through silently, and the buffer is not read for
        // them.
        when (methodId) {
            _maxAdsShowedId -> {
                maxAdsShowed(protocolBuffer.buffer.readInt().toInt())
            }
        }
    }
    
    abstract fun maxAdsShowed(cooldwownTimeInSec : Int)
}
