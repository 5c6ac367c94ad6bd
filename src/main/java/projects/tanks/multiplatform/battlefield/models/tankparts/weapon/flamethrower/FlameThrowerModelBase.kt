/*
 * Receives the server's startFire and stopFire calls for the flamethrower model and passes the
 * decoded shooter object to subclass methods. Construction registers the FlameThrowerCC codec
 * under the model id, prepares one game-object codec for each incoming method and creates the
 * FlameThrowerModelServer that sends commands back. invoke chooses the handler by comparing the
 * method id with the two stored ids.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.flamethrower

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class FlameThrowerModelBase :Model<FlameThrowerCC>() {
    private val protocolDelegate = ServiceDelegate<IProtocol>(
        IProtocol::class,
        null
    )
    private val modelRegistryDelegate = ServiceDelegate<ModelRegistry>(
        ModelRegistry::class,
        null
    )

    private val protocol by protocolDelegate
    private val modelRegistry by modelRegistryDelegate

    private lateinit var _startFire_shooterCodec: ICodec
    private lateinit var _stopFire_shooterCodec: ICodec

    /**
     * Anyone can read this, but only this class and its subclasses can set it; initCodecs assigns
     * it during construction.
     */
    lateinit var server: FlameThrowerModelServer
        protected set

    private var modelId: Long = 4444006910106229297L

    private val _startFireId: Long = 2564327160259532396L
    private val _stopFireId: Long = 512336029863754236L

    fun get_startFireId(): Long {
        return _startFireId
    }
    fun get_stopFireId(): Long {
        return _stopFireId
    }

    override var id: Long = 0

    /**
     * The protocol and model registry services must resolve here, because initCodecs uses them
     * before any subclass initializer runs.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = FlameThrowerModelServer(this)

        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(FlameThrowerCC::class, false)))
        _startFire_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        // Both codecs decode the same IGameObject type, but each method keeps its own field.
        _stopFire_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    } 

    abstract fun startFire(shooter: IGameObject)

    abstract fun stopFire(shooter: IGameObject)

    // Dispatches an incoming server call by its method id.
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Ids that match neither method are ignored, and the buffer is left unread.
        if (methodId == _startFireId) {
            val shooter = _startFire_shooterCodec.decode(protocolBuffer) as IGameObject
            startFire(shooter)
        } else if (methodId == _stopFireId) {
            val shooter = _stopFire_shooterCodec.decode(protocolBuffer) as IGameObject
            stopFire(shooter)
        }
    }
}
