/*
 * Login model base that builds its LoginModelServer on construction. It routes incoming server
 * calls by method id to wrongPassword, which subclasses implement.
 */
package projects.tanks.multiplatform.entrance.model.entrance.login

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public abstract class LoginModelBase : Model<Unit>() {
    protected fun initCodecs() {
        server = LoginModelServer(this)
    }

    public lateinit var server: LoginModelServer
        protected set

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId: Long = 7384979261462408242

    public val _wrongPasswordId: Long = 6160917066910786241

    override var id: Long = 0

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Only _wrongPasswordId is handled; other ids are ignored. The buffer is never read, since
        // wrongPassword takes no arguments.
        when (methodId) {
            _wrongPasswordId ->
                    wrongPassword()
        }
    }

    public abstract fun wrongPassword()

    init {
        initCodecs()
        // Runs after modelId's initializer because Kotlin initializes in textual order; placed
        // above it, id would get 0.
        id = modelId
    }
}
