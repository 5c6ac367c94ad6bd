/*
 * Registers the freeze effect model when it is constructed. The init block creates the
 * FreezeSFXModelServer with this model, maps modelId to the FreezeSFXCC codec in the model
 * registry and then copies modelId into id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.freeze

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class FreezeSFXModelBase : Model<FreezeSFXCC>() {

    private val protocol  : IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    protected  lateinit var server: FreezeSFXModelServer
    private var modelId: Long = 844040023906032853L
    override var id: Long = 0

    /**
     * Depends on declaration order: modelId is initialized before this block runs, so the
     * registration uses its real value rather than 0.
     */
    init {
        initCodecs()
        id = modelId
    }
    protected fun initCodecs() {
        server = FreezeSFXModelServer(this)
        modelRegistry.registerModelConstructorCodec(
                modelId,
                protocol.getCodec(TypeCodecInfo(FreezeSFXCC::class, false))
      )
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }
}
