/*
 * Handles one incoming server call for this model. invoke compares the method id with
 * _showErrorId, decodes a String from the buffer with a codec fetched at construction, and passes
 * it to the subclass's showError. Ids that match nothing fall through the when and are ignored.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.errors

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ErrorsDescriptionModelBase: Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    private val modelId = 6254270636708584876L
    val _showErrorId = 4894035829359257854L
    protected lateinit var server: ErrorsDescriptionModelServer

    private lateinit var _showError_msgCodec: ICodec

    /**
     * Runs during the base constructor, so server and the codec are set before any invoke can
     * reach this model.
     */
    init {
        initCodecs()
    }

    override var id: Long = modelId

    protected fun initCodecs() {
        server = ErrorsDescriptionModelServer(this)
        _showError_msgCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _showErrorId -> showError(_showError_msgCodec.decode(protocolBuffer) as String)
        }
    }

    abstract fun showError(msg: String)
}
