package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 * The constructor data type is Unit, so no constructor codec is registered and modelRegistry goes
 * unused here.
 */
abstract class VerticalAutoAimingModelBase: Model<Unit>() {

    protected lateinit var server: VerticalAutoAimingModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId = 2167304104613661084L
    /**
     * setId changes only id, while modelId keeps its initial value.
     */
    private var id = modelId


    init {
        initCodecs()
    }

    protected fun initCodecs() {
        server = VerticalAutoAimingModelServer(this)
    }
    /** Все модели имеют id и идентифицируются им. */
    override fun getId(): Long {
        return id
    }

    override fun setId(id: Long) {
        this.id = id
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }
}
