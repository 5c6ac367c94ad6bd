/*
 * Base model whose construction creates its DescriptionModelServer, registers a DescriptionModelCC
 * codec in the ModelRegistry under a fixed model id, and then exposes that same value through id.
 */
package platform.multiplatform.models.commons.description

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class DescriptionModelBase :Model<DescriptionModelCC>() {
	protected lateinit var server : DescriptionModelServer

	private val protocol : IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)

	private var modelId : Long = 3935107155251354407L

	override var id : Long = 0

	/**
	 * Kotlin runs initializers in declaration order, so modelId already holds its value here and
	 * id's 0 default is overwritten afterward; moving this block above those declarations would
	 * leave id or the registration using 0.
	 */
	init {
		initCodecs()
		id = modelId
	}

	protected fun initCodecs() {
		server = DescriptionModelServer(this)

		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(DescriptionModelCC::class, false)))
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
