/*
 * Base model that creates its server sender on construction and registers a codec for
 * RulesUpdateShowingCC under its fixed model id, so incoming constructor data decodes into that
 * class.
 */
package projects.tanks.multiplatform.panel.model.rulesupdate.showing

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class RulesUpdateShowingModelBase:Model<RulesUpdateShowingCC>() {
	lateinit var server:RulesUpdateShowingModelServer
		protected set
	private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry:ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	private var modelId:Long = 1456475022890566348L
	override var id:Long = modelId
	/**
	 * This runs during construction, so the protocol and model registry services must already be
	 * available when a subclass is created.
	 */
	init {
		initCodecs()
	}
	
	protected fun initCodecs() {
		server = RulesUpdateShowingModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(RulesUpdateShowingCC::class, false)))
	}
	
	override fun invoke(methodId:Long, protocolBuffer:ProtocolBuffer) {
	}
}
