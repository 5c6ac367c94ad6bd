/*
 * Base for the money-box shop item model. Construction creates its server sender, registers a
 * MoneyBoxItemCC codec under the fixed model id and copies that id into id. invoke ignores every
 * incoming method.
 */
package projects.tanks.multiplatform.panel.model.moneybox.shopitem

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MoneyBoxItemModelBase : Model<MoneyBoxItemCC>() {
	private val protocol:IProtocol by ServiceDelegate()
	private val modelRegistry:ModelRegistry by ServiceDelegate()
	private var modelId = 6631806279300700792L
	override var id = 0L
	protected lateinit var server: MoneyBoxItemModelServer
	
	init {
		// modelId is declared above this block, so it already holds its value when initCodecs
		// registers the codec and before id is assigned.
		initCodecs()
		this.id = modelId
	}
	
	protected fun initCodecs() {
		this.server = MoneyBoxItemModelServer(this)
	
		val codec = protocol.getCodec(TypeCodecInfo(MoneyBoxItemCC::class, false))
		modelRegistry.registerModelConstructorCodec(this.modelId, codec)
	}
	
	override
	fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
	
}
