/*
 * Base for discrete-shot models: construction creates the DiscreteShotModelServer and registers a
 * ShotCC constructor codec under modelId, and invoke routes incoming calls to the abstract
 * reconfigureWeapon.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class DiscreteShotModelBase : Model<ShotCC>() {
    protected lateinit var server: DiscreteShotModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId: Long = 4158018907694004106L
    val _reconfigureWeaponId: Long = 6671275320905029340L

    /**
     * This block runs after the properties declared above it, so modelId and the services are
     * already set when initCodecs registers the codec.
     */
    init {
        initCodecs()
    }

    override var id: Long = modelId

    protected fun initCodecs() {
        server = DiscreteShotModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId,
                protocol.getCodec(TypeCodecInfo(ShotCC::class, false)))
    }

    /**
     * Only _reconfigureWeaponId is handled, by reading one Int directly from the underlying
     * buffer, and other ids are ignored.
     */
    public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _reconfigureWeaponId) {
            reconfigureWeapon(protocolBuffer.getBuffer().readInt())
        }
    }

    abstract fun reconfigureWeapon(reloadTime: Int)
}
