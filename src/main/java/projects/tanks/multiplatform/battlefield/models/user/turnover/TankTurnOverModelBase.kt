/*
 * Base model whose construction creates its server helper, registers a TurnOverCC codec from the
 * protocol service as this model id's constructor codec, and sets id. invoke ignores every method
 * id.
 */
package projects.tanks.multiplatform.battlefield.models.user.turnover

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TankTurnOverModelBase : Model<TurnOverCC>() {

	protected lateinit var server: TankTurnOverModelServer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

	override var id: Long = 0L

	private var modelId: Long = 4206032257972775630L

	init {
		initCodecs()
		id = modelId
	}

	protected fun initCodecs() {
		server = TankTurnOverModelServer(this)
		// This registration runs from init, so both services must resolve when the model is
		// constructed.
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TurnOverCC::class, false)))
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
