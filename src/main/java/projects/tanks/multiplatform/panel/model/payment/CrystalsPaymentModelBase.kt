/*
 * Base for the client crystals payment model, bound to a fixed model id. Construction creates the
 * server sender and registers the CrystalsPaymentCC codec under that id, so constructor data for
 * this model decodes into that class. Incoming method calls are ignored.
 */
package projects.tanks.multiplatform.panel.model.payment

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class CrystalsPaymentModelBase: Model<CrystalsPaymentCC>() {
	protected lateinit var server: CrystalsPaymentModelServer
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
	private var modelId: Long = 7886670065247534615
	override var id: Long = 0
	/**
	 * Runs after modelId's initializer, because Kotlin initializes in declaration order, so
	 * registration sees the real id before id copies it.
	 */
	init {
		initCodecs()
		id = modelId
	}
	protected fun initCodecs() {
		this.server = CrystalsPaymentModelServer(this)
		this.modelRegistry.registerModelConstructorCodec(this.modelId, this.protocol.getCodec(TypeCodecInfo(CrystalsPaymentCC::class,
				false)))
	}
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// This model has no client methods to dispatch.
	}
}
