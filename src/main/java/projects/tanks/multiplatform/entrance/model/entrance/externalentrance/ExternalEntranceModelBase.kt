/*
 * Receives server calls for the external entrance model and hands each one, by its method id, to
 * one of four abstract handlers that a subclass supplies. On construction it creates the
 * ExternalEntranceModelServer used to send requests back, and it registers the constructor codec
 * for ExternalEntranceCC under this model's id.
 */
package projects.tanks.multiplatform.entrance.model.entrance.externalentrance

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ExternalEntranceModelBase: Model<ExternalEntranceCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * Set by initCodecs during construction, so subclasses can use it once the base constructor
     * has run.
     */
    protected lateinit var server: ExternalEntranceModelServer 

    private var modelId: Long = 466296741210741928L

    override var id: Long = modelId

    val _linkAlreadyExistsId: Long = 1892188241679946781L

    val _validationFailedId: Long = 7316727561752705683L

    val _validationSuccessId: Long = 5457625541923578989L

    val _wrongPasswordId: Long = 3926246134868871157L


    init {
        initCodecs()
    }

    protected fun initCodecs() {
        server = ExternalEntranceModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ExternalEntranceCC::class, false)))
    }

    // Dispatches a server call to the handler matching its method id.
    override operator fun invoke( methodId: Long,  protocolBuffer: ProtocolBuffer) {
        // An id that matches none of the four is ignored, and because no handler takes arguments
        // the protocol buffer is never read.
        if (methodId == _linkAlreadyExistsId) {
            linkAlreadyExists()
        } else if (methodId == _validationFailedId) {
            validationFailed()
        } else if (methodId == _validationSuccessId) {
            validationSuccess()
        } else if (methodId == _wrongPasswordId) {
            wrongPassword()
        }
    }

    abstract fun linkAlreadyExists()

    abstract fun validationFailed()

    abstract fun validationSuccess()

    abstract fun wrongPassword()

}
