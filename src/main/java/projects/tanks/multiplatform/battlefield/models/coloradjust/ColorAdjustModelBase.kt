/*
 * Base model for ColorAdjustCC data. On construction it sets the model id, creates the server
 * wrapper and registers a ColorAdjustCC constructor codec under that id. Its invoke accepts every
 * method id and does nothing with any of them.
 */
package projects.tanks.multiplatform.battlefield.models.coloradjust

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ColorAdjustModelBase() : Model<ColorAdjustCC>() {

	protected lateinit var server: ColorAdjustModelServer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

	/**
	 * Initializers run in declaration order. So modelId is assigned and copied into id before the
	 * init block below calls initCodecs.
	 */
	private var modelId: Long = 5968651969329902265
	init { id = modelId }

	init {
		initCodecs()
	}

	/**
	 * The registry and protocol services are fetched through their delegates here, on first
	 * access, during construction.
	 */
	protected fun initCodecs() {
		this.server = ColorAdjustModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ColorAdjustCC::class, false)))
	}


	// This model has no client methods to dispatch.
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}

}
