/*
 * Receives server-to-client calls about changing a uid: invoke matches the incoming method id
 * against six fixed ids and calls the matching abstract handler, which a subclass implements.
 * Construction builds a ChangeUidModelServer bound to this model, through which client-to-server
 * requests go, and sets the model id used to route calls to this model.
 */
package projects.tanks.multiplatform.entrance.model.entrance.changeuid

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class ChangeUidModelBase() : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId = 1435989843446835228L

    val _parametersIncorrectId = 8373932757409735038L
    val _passwordIncorrectId = 7442042802350086833L
    val _startChangingUidId = 5576473334746857114L
    val _startChangingUidViaPartnerId = 3377199473597432596L
    val _uidChangedId = 4372072095070326083L
    val _uidIncorrectId = 4296370727430498670L

    protected lateinit var server: ChangeUidModelServer

    /**
     * Base-class init runs before any subclass initializer, so server is already set when subclass
     * code first runs.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {

        server = ChangeUidModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // An id that matches none of the six branches is ignored without error, and no handler
        // decodes anything from the buffer.
        when (methodId) {
            _parametersIncorrectId -> parametersIncorrect()
            _passwordIncorrectId -> passwordIncorrect()
            _startChangingUidId -> startChangingUid()
            _startChangingUidViaPartnerId -> startChangingUidViaPartner()
            _uidChangedId -> uidChanged()
            _uidIncorrectId -> uidIncorrect()
        }
    }

    abstract fun parametersIncorrect()

    abstract fun passwordIncorrect()

    abstract fun startChangingUid()

    abstract fun startChangingUidViaPartner()

    abstract fun uidChanged()

    abstract fun uidIncorrect()

}
