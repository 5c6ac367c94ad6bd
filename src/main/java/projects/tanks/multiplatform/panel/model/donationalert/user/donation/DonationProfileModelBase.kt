/*
 * Base class for the donation profile model. Construction creates its server proxy and registers a
 * DonationProfileCC codec under the model id, then adopts that id as its own. Its invoke ignores
 * every incoming method id, so no server-to-client calls are handled at this level.
 */
package projects.tanks.multiplatform.panel.model.donationalert.user.donation

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class DonationProfileModelBase : Model<DonationProfileCC>() {
	protected lateinit var server: DonationProfileModelServer
	private val protocol: alternativa.protocol.IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	private val modelId: Long = 5409893094384821200
	
	/**
	 * modelId is declared above this block, so it is already set when initCodecs reads it. The
	 * registry and protocol services must resolve at construction.
	 */
	init {
		initCodecs()
		id = modelId
	}
	
	protected fun initCodecs() {
		server = DonationProfileModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(DonationProfileCC::class, false)))
	}
	
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
	
}
