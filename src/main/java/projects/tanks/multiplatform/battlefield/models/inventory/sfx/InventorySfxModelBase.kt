/*
 * Abstract client model for inventory sound effects. On construction it registers a codec for
 * InventorySfxCC under the model id and creates the server stub, and it handles no incoming method
 * ids.
 */
package projects.tanks.multiplatform.battlefield.models.inventory.sfx

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class InventorySfxModelBase : Model<InventorySfxCC>() {
	protected lateinit var server: InventorySfxModelServer
	
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	
	private var modelId: Long = 2173939047300893281L
	
	
	init {
		this.initCodecs()
		this.id = this.modelId
	}
	
	/**
	 * This runs from init, so the lateinit server field is set before any subclass initializer
	 * runs.
	 */
	protected fun initCodecs() {
		this.server = InventorySfxModelServer(this)
		
		this.modelRegistry.registerModelConstructorCodec(this.modelId, this.protocol.getCodec(TypeCodecInfo(InventorySfxCC::class, false)))
	}
	
	// This model has no server-to-client methods.
	public override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
