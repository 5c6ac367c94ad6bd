/*
 * Registers the flame-throwing effect model when it is constructed. It creates the
 * FlameThrowingSFXModelServer helper with this model, maps modelId to the FlameThrowingSFXCC codec
 * in the model registry and then copies modelId into id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.firebird

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class FlameThrowingSFXModelBase : Model<FlameThrowingSFXCC>() {

    private val protocol  : IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    protected  lateinit var server: FlameThrowingSFXModelServer
    private var modelId: Long = 1090112775751802907L
    override var id: Long = 0

    /**
     * Kotlin runs this block after the property initializers declared above it, so modelId already
     * holds its value when initCodecs reads it. If the block came first, the codec would be
     * registered under 0.
     */
    init {
        initCodecs()
        id = modelId
    }
    protected fun initCodecs() {
        server = FlameThrowingSFXModelServer(this)
        modelRegistry.registerModelConstructorCodec(
                modelId,
                protocol.getCodec(TypeCodecInfo(FlameThrowingSFXCC::class, false))
      )
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }
}
