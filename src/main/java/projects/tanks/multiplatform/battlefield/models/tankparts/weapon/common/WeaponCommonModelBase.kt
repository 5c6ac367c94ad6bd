/*
 * Receives the server's setBuffed call for the common weapon model and passes the decoded
 * arguments to a subclass. Construction resolves the protocol and registry services, registers the
 * WeaponCommonCC codec under the model id, prepares a boolean codec and creates the server proxy.
 * invoke later uses that codec for buffed and reads kickback straight from the buffer.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.common

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class WeaponCommonModelBase :Model<WeaponCommonCC>() {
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

    private lateinit var _setBuffed_buffedCodec: ICodec

    protected lateinit var server: WeaponCommonModelServer

    private var modelId: Long = 1237976996871886061L

    private val _setBuffedId: Long = 954003377929350580L

    fun get_setBuffedId(): Long {
        return _setBuffedId
    }

    override var id: Long = 0

    /**
     * initCodecs runs during construction, so both services must be available before any subclass
     * is created.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = WeaponCommonModelServer(this)

        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(WeaponCommonCC::class, false)))
        _setBuffed_buffedCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    } 

    abstract fun setBuffed(buffed: Boolean, kickback: Float)

    // Dispatches an incoming server call by its method id.
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Any other method id is ignored without reading the buffer.
        if (methodId == _setBuffedId) {
            val buffed = _setBuffed_buffedCodec.decode(protocolBuffer) as Boolean
            // This value is read after buffed, with readFloat rather than a codec, so the message
            // must carry buffed first and kickback second.
            val kickback = protocolBuffer.buffer.readFloat()
            setBuffed(buffed, kickback)
        }
    }
}
