/*
 * Turns incoming server calls for this model into calls on an abstract handler. The init block
 * builds the server proxy, fetches a non-nullable String codec and sets id. After that, invoke
 * decodes the pixel URL with that codec and passes it to loadPixel, which subclasses implement.
 */
package projects.tanks.multiplatform.entrance.model.entrance.trackingshower

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TrackingPixelShowingModelBase : Model<Unit>() {

    private val protocol: IProtocol by ServiceDelegate()

    private val modelRegistry: ModelRegistry by ServiceDelegate()

    protected lateinit var server: TrackingPixelShowingModelServer

    private lateinit var _loadPixel_pixelUrlCodec: ICodec

    public override var id: Long = 0L

    public abstract fun loadPixel(pixelUrl: String)

    @Suppress("UNCHECKED_CAST")
    public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            // Any other method id matches no branch and is ignored, so nothing is read from the
            // buffer.
            _loadPixelId -> {
                val pixelUrl = _loadPixel_pixelUrlCodec.decode(protocolBuffer) as String
                loadPixel(pixelUrl)
            }
            
        }
    }

    protected fun initCodecs() {
        server = TrackingPixelShowingModelServer(this)
        _loadPixel_pixelUrlCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    private val modelId: Long = 7972367263889240147L

    public val _loadPixelId: Long = 8313954790892861672L

    /**
     * This runs after the property initializers above it, so modelId is already set. It must
     * finish before invoke is called, because the codec is lateinit.
     */
    init {
        initCodecs()
        id = modelId
    }

}
