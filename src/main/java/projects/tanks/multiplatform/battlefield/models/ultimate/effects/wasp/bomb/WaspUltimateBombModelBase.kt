/*
 * Abstract client model for the wasp bomb. Its constructor creates the server stub, registers the
 * WaspUltimateBombCC constructor codec under modelId and copies modelId into id. Incoming calls
 * arrive through invoke, which routes the bang method id to the subclass's bang.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.wasp.bomb

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class WaspUltimateBombModelBase: Model<WaspUltimateBombCC> {

    protected lateinit var server: WaspUltimateBombModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId: Long = 3137250957878113145L

    val _bangId:Long = 1725571201046733716L

    override var id: Long = 0

    constructor(): super() {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
		server = WaspUltimateBombModelServer(this)

        // Runs from the constructor, so the protocol and model registry services must already be
        // available when a subclass is created.
        modelRegistry.registerModelConstructorCodec(modelId,  protocol.getCodec(TypeCodecInfo(WaspUltimateBombCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Ids other than _bangId are ignored, and the buffer is never read because bang takes no
        // arguments.
        when (methodId) {
            _bangId -> {
				bang()
            }
        }
    }

	abstract fun bang()
}
