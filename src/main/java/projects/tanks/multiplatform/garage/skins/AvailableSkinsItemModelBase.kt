/*
 * Sets up the base model for available skins when it is constructed. The init block builds the
 * server sender and registers a codec for AvailableSkinsCC under this model's fixed id with the
 * model registry. Both the IProtocol and ModelRegistry services are read through ServiceDelegate
 * during construction, so they must be resolvable by then.
 */
package projects.tanks.multiplatform.garage.skins

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AvailableSkinsItemModelBase() : Model<projects.tanks.multiplatform.garage.skins.AvailableSkinsCC>() {


    /**
     * Assigned in initCodecs during construction; subclasses use it to reach the server.
     */
    protected lateinit var server: projects.tanks.multiplatform.garage.skins.AvailableSkinsItemModelServer

	
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	private var modelId: Long = 5207857306014573244

	override var id: Long = 0

	/**
	 * This runs before any subclass field initialisers, so the server is built from a partly
	 * constructed this.
	 */
	init {
		initCodecs()
		id = modelId
	}

	protected fun initCodecs() {
		server = projects.tanks.multiplatform.garage.skins.AvailableSkinsItemModelServer(this)

		// Tying the codec to modelId lets the registry decode this model's constructor data as
		// AvailableSkinsCC.
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(projects.tanks.multiplatform.garage.skins.AvailableSkinsCC::class, false)))
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
