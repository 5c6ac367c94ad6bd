/*
 * Base for a model whose constructor data is a BottomDescriptionCC and which takes no server
 * calls. Construction creates its server sender and registers the BottomDescriptionCC codec with
 * the model registry under the model's fixed id.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.description

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BottomDescriptionModelBase : Model<BottomDescriptionCC>() {
	protected lateinit var server: BottomDescriptionModelServer
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private var modelId: Long = 6144768774251946863L
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
	override var id: Long = 0L
	init {
		this.initCodecs()
		this.id = modelId
	}


	/**
	 * Every method id is ignored.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}

	protected fun initCodecs() {
		this.server = BottomDescriptionModelServer(this)
		// Uses modelId, the same value that init then assigns to id.
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BottomDescriptionCC::class, false)))
	}

}
