/*
 * Sets up the mobile loot box video ads model. On construction it creates the outbound server
 * proxy and registers the codec that decodes VideoAdsMobileLootBoxCC construction data under the
 * model id.
 */
package projects.tanks.multiplatform.panel.model.videoads.containers

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

 abstract class VideoAdsMobileLootBoxModelBase : Model<VideoAdsMobileLootBoxCC>() {
	lateinit var server:VideoAdsMobileLootBoxModelServer
		protected set

	protected fun initCodecs() {
		server = VideoAdsMobileLootBoxModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(VideoAdsMobileLootBoxCC::class, false)))
	}

	private val protocol:IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry:ModelRegistry by ServiceDelegate(ModelRegistry::class)
	private var modelId:Long = 28549105613333921L

	// Runs after the services and model id above are initialized
	init {
		initCodecs()
	}

	/**
	 * The model's id is reported as the value modelId holds once it has been set above.
	 */
	override var id:Long = modelId
	// The model has no client methods
	override fun invoke(methodId:Long, protocolBuffer:ProtocolBuffer) {
	}


}
