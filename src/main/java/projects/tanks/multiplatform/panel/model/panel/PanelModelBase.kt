/*
 * Base for the panel model, which takes no constructor data (Unit). Construction creates its
 * PanelModelServer and sets id to the fixed model id. invoke ignores every incoming method.
 */
package projects.tanks.multiplatform.panel.model.panel

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class PanelModelBase : Model<Unit>() {
	private val protocol:IProtocol by ServiceDelegate()
	private val modelRegistry:ModelRegistry by ServiceDelegate()
	private var modelId = 2015247920571018032L
	override var id = 0L
	protected lateinit var server: PanelModelServer
	
	init {
		initCodecs()
		this.id = modelId
	}
	
	protected fun initCodecs() {
		// Unlike the money-box item model, no constructor codec is registered here, which fits the
		// Unit data type.
		this.server = PanelModelServer(this)
	}
	
	override
	fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
	
}
