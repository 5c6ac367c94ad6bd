/*
 * Dispatches two incoming calls, calm and stun, to abstract handlers. Construction creates the
 * server object and registers a TankStunCC codec as this model's constructor codec.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TankStunModelBase: Model<TankStunCC>() {
	private val protocol: IProtocol  by ServiceDelegate(IProtocol::class)
	
	private val modelRegistry: ModelRegistry  by ServiceDelegate(ModelRegistry::class)
	
	protected lateinit var server: TankStunModelServer
	
	private var modelId: Long = 7257138969919985658L
	
	/**
	 * id starts at 0 and is set to modelId in init, so every instance reports the same fixed model
	 * id.
	 */
	override var id: Long = 0L
	
	init {
		initCodecs()
		id = modelId
	}
	
	protected fun initCodecs() {
		server = TankStunModelServer(this)
		var codec: ICodec
		codec = protocol.getCodec(TypeCodecInfo(TankStunCC::class, false))
		modelRegistry.registerModelConstructorCodec(modelId, codec)
	}
	
	
	val _calmId: Long = 9187558822227119790L
	
	val _stunId: Long = 9187558822227614985L
	
	/**
	 * An unknown method id falls through and is ignored, and the buffer is not read.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if (methodId == _calmId) {
			var stunDurationMs: Int
			// calm reads one Int straight from the buffer as stunDurationMs, without a codec,
			// while stun reads nothing.
			stunDurationMs = protocolBuffer.buffer.readInt()
			calm(stunDurationMs	)
			return
		}
		if (methodId == _stunId) {
			stun()
			return
		}
		
	}
	
	abstract fun calm(stunDurationMs: Int)
	
	abstract fun stun()
	
}
