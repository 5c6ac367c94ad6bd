/*
 * Binds ContainerTypeCC to a fixed model id. On construction it creates the server-call helper and
 * registers a ContainerTypeCC codec for that id with the model registry. It then takes the same id
 * as its own, so constructor data for this model is decoded as ContainerTypeCC.
 */
package projects.tanks.multiplatform.garage.models.item.container.type

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ContainerTypeModelBase : Model<ContainerTypeCC>() {
	protected lateinit var server: ContainerTypeModelServer
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
	private var modelId = 8609159954983209097

	/**
	 * The protocol and registry services are fetched through their delegates here, during
	 * construction of any subclass.
	 */
	init {
		initCodecs()
		this.id = modelId
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}

	protected fun initCodecs() {
		server = ContainerTypeModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ContainerTypeCC::class, false)))
	}
}
