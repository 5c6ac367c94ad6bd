/*
 * Sets up the base model for mounting item skins, which also uses MountedSkinCC as its constructor
 * data. Constructing it creates a MountSkinItemModelServer and registers the MountedSkinCC codec
 * under this model's own fixed id. Both services used here must be resolvable at construction,
 * because the init block reads both.
 */
package projects.tanks.multiplatform.garage.skins

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MountSkinItemModelBase() : Model<projects.tanks.multiplatform.garage.skins.MountedSkinCC>() {


    /**
     * Any caller can read this to send mountSkin, but only subclasses can reassign it; initCodecs
     * sets it.
     */
    lateinit var server: projects.tanks.multiplatform.garage.skins.MountSkinItemModelServer
        protected set
	
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	private var modelId: Long = 834829861153964627

	override var id: Long = 0

	/**
	 * This runs before subclass field initialisers, so the server receives a partly constructed
	 * this.
	 */
	init {
		initCodecs()
		id = modelId
	}

	protected fun initCodecs() {
		server = projects.tanks.multiplatform.garage.skins.MountSkinItemModelServer(this)

		// The registry can then decode this model's constructor data as MountedSkinCC under
		// modelId.
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(projects.tanks.multiplatform.garage.skins.MountedSkinCC::class, false)))
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
