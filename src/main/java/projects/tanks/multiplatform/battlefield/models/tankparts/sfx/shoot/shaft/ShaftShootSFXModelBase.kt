/*
 * Base model for shaft shot effects, typed by ShaftShootSFXCC and bound to one fixed id.
 * Initializers run in textual order, so the id is set before initCodecs builds the server wrapper
 * and registers the ShaftShootSFXCC codec under that id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.shaft

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShaftShootSFXModelBase : Model<ShaftShootSFXCC>() {

    private val protocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 9094843804380507187L
    init { id = modelId }

    protected lateinit var server: ShaftShootSFXModelServer

    init {
        initCodecs()
    }

    protected fun initCodecs() {
        server = ShaftShootSFXModelServer(this)
        modelRegistry.registerModelConstructorCodec( modelId, protocol.getCodec(TypeCodecInfo(ShaftShootSFXCC::class, false)) )
    }

    /**
     * The body is empty, so any method id passed in is ignored.
     */
    public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }


}
