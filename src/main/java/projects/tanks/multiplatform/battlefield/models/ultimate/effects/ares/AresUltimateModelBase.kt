/*
 * Client side of the Ares ultimate model. Construction creates its AresUltimateModelServer and
 * registers the AresUltimateCC codec under the model's fixed id. invoke maps the two incoming
 * method ids to the abstract activate and cancel handlers.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AresUltimateModelBase: Model<AresUltimateCC>() {

    protected lateinit var server: AresUltimateModelServer

	private val protocol: IProtocol by ServiceDelegate<IProtocol>()
	private val modelRegistry: ModelRegistry by ServiceDelegate<ModelRegistry>()

	private var modelId = 1500120709087433677L

    val _activateId = 5746393814579896427L

    val _cancelId = 5591830300947957348L

	override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }

	protected fun initCodecs() {
        server = AresUltimateModelServer(this)
	
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(AresUltimateCC::class, false)))
	}

	/**
	 * Neither handler takes arguments, so the buffer is never read here, and an unmatched id is
	 * ignored.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		var value = methodId
		if (value == _activateId) {
			activate()
		}
		else if (value == _cancelId) {
			cancel()
		}
	}

    abstract fun activate()

    abstract fun cancel()

}
