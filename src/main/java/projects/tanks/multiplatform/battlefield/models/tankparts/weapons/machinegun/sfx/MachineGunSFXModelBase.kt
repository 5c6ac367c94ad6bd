/*
 * While it is being constructed, this abstract model creates its MachineGunSFXModelServer. It then
 * registers a constructor codec for MachineGunSFXCC under modelId in the model registry, and takes
 * that value as its own id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.sfx

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.protocol.ProtocolBuffer

abstract class MachineGunSFXModelBase : Model<MachineGunSFXCC>() {
	protected lateinit var server: MachineGunSFXModelServer
	
	private val protocol: alternativa.protocol.IProtocol by ServiceDelegate(alternativa.protocol.IProtocol::class)
	private val modelRegistry : alternativa.client.registry.ModelRegistry by ServiceDelegate(alternativa.client.registry.ModelRegistry::class)
	
	private var modelId : Long = 8784137528831277530L
	
	/**
	 * Property initializers and init blocks run in declaration order, so modelId and both service
	 * delegates are already set when initCodecs reads them here.
	 */
	init {
		initCodecs()
		id = modelId
	}
	
	protected fun initCodecs() {
		server = MachineGunSFXModelServer(this)
		
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(MachineGunSFXCC::class, false)))
	}
	
	override
	public fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
	
	}
}
