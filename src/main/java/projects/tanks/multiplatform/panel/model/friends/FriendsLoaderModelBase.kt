/*
 * Client side of the friends loader model. It sets a fixed model id, creates a server stub for
 * outgoing calls, and dispatches incoming commands. Only the users-loaded method id is recognised,
 * and it calls the abstract onUsersLoaded that subclasses implement.
 */
package projects.tanks.multiplatform.panel.model.friends

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class FriendsLoaderModelBase constructor() : Model<Unit>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 6493584756469019867L
    init { id = modelId }

    val _onUsersLoadedId: Long = 4482129095669631774L

    lateinit var server: FriendsLoaderModelServer
        protected set

    init {
        initCodecs()
    }

    protected fun initCodecs() {
        server = FriendsLoaderModelServer(this)

    }

    abstract fun onUsersLoaded()

    /**
     * The payload is never read, and unknown method ids fall through the when and are ignored.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _onUsersLoadedId -> {
                onUsersLoaded()
            }
        }
    }

}
