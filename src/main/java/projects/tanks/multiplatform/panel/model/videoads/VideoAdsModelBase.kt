/*
 * Receives server calls for the video ads model and routes them to the subclass's disable or
 * enable. On construction it builds the outbound server proxy and registers the codec that decodes
 * VideoAdsModelCC construction data.
 */
package projects.tanks.multiplatform.panel.model.videoads

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

 abstract class VideoAdsModelBase : Model<VideoAdsModelCC>() {
	lateinit var server:VideoAdsModelServer
		protected set

	protected fun initCodecs() {
		server = VideoAdsModelServer(this)
		// Registering under modelId lets the registry decode this model's construction data as
		// VideoAdsModelCC.
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(VideoAdsModelCC::class, false)))
	}

	private val protocol:IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry:ModelRegistry by ServiceDelegate(ModelRegistry::class)
	private var modelId:Long = 7415670147918689340L
	val _disableId:Long = 6252272674900979785L
	val _enableId:Long = 2581911257055649068L

	// Runs after the services and ids above are initialized
	init {
		initCodecs()
	}

	override var id:Long = modelId
	override fun invoke(methodId:Long, protocolBuffer:ProtocolBuffer) {
		// Unknown method ids fall through and are ignored, and neither call reads the buffer.
		when (methodId) {
			_disableId -> disable()
			_enableId -> enable()
		}
	}


	abstract fun disable()
	abstract fun enable()
}
