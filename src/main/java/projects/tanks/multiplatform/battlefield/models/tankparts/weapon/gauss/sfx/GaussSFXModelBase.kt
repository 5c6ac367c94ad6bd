/*
 * Binds the Gauss SFX model to the protocol. On construction it creates the outgoing server,
 * registers the codec that decodes GaussSFXCC construction data under the model id, and takes that
 * id as its own. Incoming method calls are accepted, but invoke handles none of them and reads
 * nothing.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.sfx

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class GaussSFXModelBase  : Model<GaussSFXCC>() {

	private val protocol: IProtocol by ServiceDelegate()
	private val modelRegistry: ModelRegistry by ServiceDelegate()
	
	protected lateinit var server: GaussSFXModelServer
	


	protected fun initCodecs() {
		server = GaussSFXModelServer(this)
		val codec0 = protocol.getCodec(TypeCodecInfo(GaussSFXCC::class, false))
		modelRegistry.registerModelConstructorCodec(modelId, codec0)
	}

	override var id: kotlin.Long = modelId

	override operator fun invoke(methodId: kotlin.Long, protocolBuffer: ProtocolBuffer) {
	}

	init {
		initCodecs()
		this.id = modelId
	}
	companion object {
	    private const val modelId: Long = 3075844226211230705L
	}
}
