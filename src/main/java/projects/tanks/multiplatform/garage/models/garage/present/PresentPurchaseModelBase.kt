/*
 * Defines an abstract model for buying presents that handles one incoming server method,
 * setUidAvailable, and builds a PresentPurchaseModelServer for outgoing calls. Construction sets
 * the fixed id, then creates the server and a Boolean codec, so both exist before any invoke
 * arrives.
 */
package projects.tanks.multiplatform.garage.models.garage.present

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class PresentPurchaseModelBase: Model<Unit>() {
    protected lateinit var server: PresentPurchaseModelServer

    private lateinit var _setUidAvailable_availableCodec: ICodec

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId: Long = 3815790909435719096
    init { id = modelId }
    val _setUidAvailableId: Long = 3259883917031500114

    init {
        /**
         * Init codecs
         */
        initCodecs()
    }

    protected fun initCodecs() {
        /**
         * Server
         */
        server = PresentPurchaseModelServer(this)
        _setUidAvailable_availableCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    /**
     * Called by invoke with the decoded flag; subclasses decide how to react to it.
     */
    abstract fun setUidAvailable(available: Boolean)

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Only this method id is handled; any other id is ignored and its buffer is left unread. A
        // null or non-Boolean decode result makes the cast throw.
        if (methodId == _setUidAvailableId) {
            var codec: ICodec = _setUidAvailable_availableCodec
            var `object`: Any? = codec.decode(protocolBuffer)
            setUidAvailable(`object` as Boolean)
        }
    }

}
