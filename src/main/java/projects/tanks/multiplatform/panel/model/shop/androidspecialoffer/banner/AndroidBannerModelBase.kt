/*
 * Base model for the Android banner that builds its server sender and registers a codec for
 * AndroidBannerModelCC under its fixed model id when constructed.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AndroidBannerModelBase:Model<AndroidBannerModelCC>() {
	protected lateinit var server:AndroidBannerModelServer
	private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry:ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	private var modelId:Long = 138302228481306525L
	override var id:Long = modelId
	/**
	 * Because this is called from the base init, the codec is registered and server is set before
	 * any subclass initializers run.
	 */
	init {
		initCodecs()
	}
	
	protected fun initCodecs() {
		server = AndroidBannerModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(AndroidBannerModelCC::class, false)))
	}
	
	override fun invoke(methodId:Long, protocolBuffer:ProtocolBuffer) {
	}
}
