/*
 * Base for the tank explosion model. On construction it makes a TankExplosionModelServer for
 * itself and registers the TankExplosionCC codec as the constructor codec for its model id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.explosion

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TankExplosionModelBase() : Model<TankExplosionCC>() {
    protected lateinit var  server: TankExplosionModelServer

    private val protocol : IProtocol by ServiceDelegate(IProtocol::class,null)

    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class,null)

    private var modelId : Long = 8517963146836182364L

    override var id : Long = 8517963146836182364L

    /**
     * Placed after the property initializers, so modelId and both service delegates are set when
     * initCodecs runs; id then equals modelId.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = TankExplosionModelServer(this)

        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TankExplosionCC::class, false)))
    }

    /**
     * Empty: incoming method ids are ignored.
     */
    override fun invoke(methodId : Long, protocolBuffer: ProtocolBuffer) {}
}
