package projects.tanks.multiplatform.entrance.model.entrance.clienthalt

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 * Base for the client side of the halt model. Subclasses implement serverHalt(), which runs when
 * the server sends that command.
 */
abstract class ServerHaltEntranceModelBase : Model<ServerHaltEntranceCC>() {

    /** Adapter to server. */
    protected lateinit var server: ServerHaltEntranceModelServer

    /** Protocol. Used for registration in protocol of codecs for context variables. */
    private val protocol: IProtocol by ServiceDelegate()

    /** Models registry. Used for registration of model constructor codec. */
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    /** Typical id of current model. */
    private val modelId: Long = 4065909569861626318L

    /** This model supports following commands. */

    /** serverHalt() command id. */
    val _serverHaltId = 5749736363165481109L

    /** Id of current model. */
    override var id: Long = modelId

    init {
        // Runs while the base class is being constructed, so server is set and the constructor
        // codec is registered before any subclass initializer runs.
        initCodecs()
        this.id = modelId
    }

    /**
     * Registration codecs for certain invocations of current model.
     */
    protected fun initCodecs() {
        // server is lateinit and is assigned only here. Reading it before construction finishes
        // would throw.
        server = ServerHaltEntranceModelServer(this)

        // Autoregistration model's codec and model's cc codec in model registry of modelService
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ServerHaltEntranceCC::class, false)))
    }

    ////////////////////////
    // Methods that are invoked when an event is came to client from server for given model

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // serverHalt takes no parameters, so the buffer is never read. Any other method id is
        // ignored without an error.
        if (methodId == _serverHaltId) {
            serverHalt()
        }
    }

    /** Model's server part is halted to stop execution of server commands. */
    abstract fun serverHalt()

}
