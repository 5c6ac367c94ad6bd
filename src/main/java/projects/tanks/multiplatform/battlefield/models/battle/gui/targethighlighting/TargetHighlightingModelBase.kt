/*
 * Base for the target highlighting model. Its init block builds a TargetHighlightingModelServer,
 * registers the TargetHighlightingCC codec under modelId, and then copies modelId into id.
 */
package projects.tanks.multiplatform.battlefield.models.battle.gui.targethighlighting

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TargetHighlightingModelBase: Model<TargetHighlightingCC>() {

	protected lateinit var server: TargetHighlightingModelServer

	private val protocol: IProtocol by ServiceDelegate()
	private val modelRegistry: ModelRegistry by ServiceDelegate()

	private var modelId: Long = 3364392936313775902L
	override var id: Long = 0

	init {
		initCodecs()
		id = modelId
	}

	/**
	 * This is called from the superclass init block, so it runs before any subclass initializer,
	 * and server is already set when subclass code can use it.
	 */
	protected fun initCodecs(){
        server = TargetHighlightingModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TargetHighlightingCC::class, false)))
	}

	/**
	 * Method calls are received but not handled.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer){}
}
