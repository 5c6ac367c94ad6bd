/*
 * Base class for the Asiasoft login model. Its init creates the server proxy, registers an
 * AsiasoftLoginCC codec under modelId, and fetches a String codec for gotoUrl. invoke then sends
 * _gotoInitialUrlId straight to gotoInitialUrl. It sends _gotoUrlId to gotoUrl after decoding one
 * String from the buffer, and ignores any other id.
 */
package projects.tanks.multiplatform.partners.impl.asiasoft

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

@Suppress("unused")
abstract class AsiasoftLoginModelBase : Model<AsiasoftLoginCC>() {
    protected lateinit var server: AsiasoftLoginModelServer
    private val protocol: IProtocol by ServiceDelegate(api = IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(api = ModelRegistry::class)
    private var modelId: Long = 889088554226598993L

    val _gotoInitialUrlId: Long = 1467615158978952180L
    val _gotoUrlId: Long = 5246598514778389798L

    private lateinit var _gotoUrl_urlCodec: ICodec

    init {
        initCodecs()
    }

    override var id: Long = modelId

    protected fun initCodecs() {
        server = AsiasoftLoginModelServer(this)
        // Registers the codec that decodes this model's AsiasoftLoginCC data under modelId.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(AsiasoftLoginCC::class, false)))
        // This must be assigned here in init, because invoke reads it and the lateinit field would
        // throw if it were still unset.
        _gotoUrl_urlCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _gotoInitialUrlId -> {
                gotoInitialUrl()
            }
            _gotoUrlId -> {
                // The decoded value is cast to String, and a value that is not a String throws
                // ClassCastException.
                gotoUrl(_gotoUrl_urlCodec.decode(protocolBuffer) as String)
            }
        }
    }

    abstract fun gotoInitialUrl()

    abstract fun gotoUrl(url: String)
}
