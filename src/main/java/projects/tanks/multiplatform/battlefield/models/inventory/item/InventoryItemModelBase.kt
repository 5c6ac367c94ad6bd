/*
 * Abstract client model for an inventory item. On construction it registers a codec for
 * InventoryItemCC under the model id and creates the outgoing server stub. Incoming calls are
 * routed by method id to the abstract updateCount, which subclasses implement.
 */
package projects.tanks.multiplatform.battlefield.models.inventory.item

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class InventoryItemModelBase : Model<InventoryItemCC>() {
	protected lateinit var server: InventoryItemModelServer
	
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	
	private var modelId: Long = 4985274885530276227L
	
	public val _updateCountId: Long = 7051228255598370612L
	
	/**
	 * initCodecs runs here, so the lateinit server field is set by the time construction ends.
	 */
	init {
		this.initCodecs()
		this.id = this.modelId
	}
	
	protected fun initCodecs() {
		this.server = InventoryItemModelServer(this)
		
		this.modelRegistry.registerModelConstructorCodec(this.modelId, this.protocol.getCodec(TypeCodecInfo(InventoryItemCC::class, false)))
	}
	
	public abstract fun updateCount(count: Int)
	
	// Dispatches incoming server calls by method id.
	public override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			// The count is read as a single Int from the buffer, and any other id is ignored.
			this._updateCountId -> this.updateCount(protocolBuffer.buffer.readInt())
		}
	}
}
