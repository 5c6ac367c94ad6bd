/*
 * Base class for the colour-transform model. Building an instance creates its server counterpart,
 * registers a codec for ColorTransformCC under modelId, and sets id to modelId. There is no method
 * id to match, so every incoming call is accepted without effect.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ColorTransformModelBase : Model<ColorTransformCC>() {

    protected lateinit var server: ColorTransformModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    /**
     * Used both as the key for the constructor codec registration and as the value copied into id
     * during init.
     */
    private var modelId: Long = 7968893209278436962L

    override var id: Long = 0L

    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = ColorTransformModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(ColorTransformCC::class, false))
        )
    }

    // This model has no client methods to dispatch.
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
