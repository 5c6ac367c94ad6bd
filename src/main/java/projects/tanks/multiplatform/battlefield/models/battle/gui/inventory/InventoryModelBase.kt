/*
 * Base for the inventory model. On construction it creates an InventoryModelServer, registers the
 * InventoryCC codec under modelId through the service-provided registry and protocol, and then
 * adopts modelId as its id.
 */
package projects.tanks.multiplatform.battlefield.models.battle.gui.inventory

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class InventoryModelBase: Model<InventoryCC>() {

	protected lateinit var server: InventoryModelServer

	private val protocol: IProtocol by ServiceDelegate()
	private val modelRegistry: ModelRegistry by ServiceDelegate()

	/**
	 * Property initializers and init blocks run in source order, so this must stay above the init
	 * block that reads it.
	 */
	private var modelId: Long = 6445399806655453890L
	override var id: Long = 0

	init {
		initCodecs()
		id = modelId
	}

	protected fun initCodecs(){
        server = InventoryModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(InventoryCC::class, false)))
	}

	/**
	 * Any incoming method call is ignored.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer){}
}
