/*
 * Connects the drone explosion model to the protocol layer. Construction creates the server
 * helper, registers the DroneExplosionCC constructor codec under modelId and fetches the Vector3
 * codec. After that, invoke decodes incoming calls and passes them to addExplosionEffect, which
 * subclasses implement. Codecs and server are ready before any call can arrive.
 */
package projects.tanks.multiplatform.battlefield.models.drone.demoman

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class DroneExplosionModelBase : Model<DroneExplosionCC>() {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

	private var modelId: Long = 1407571171344351015L

	val _addExplosionEffectId: Long = 4700246848265296979L
	private lateinit var _addExplosionEffect_positionCodec: ICodec

	protected lateinit var server: DroneExplosionModelServer

	override var id: Long = 0;

	/**
	 * initCodecs runs before id is assigned, so registration reads modelId directly.
	 */
	init {
		initCodecs()

		this.id = this.modelId
	}

	protected fun initCodecs() {
		server = DroneExplosionModelServer(this)

		modelRegistry.registerModelConstructorCodec(this.modelId, protocol.getCodec(TypeCodecInfo(DroneExplosionCC::class, false)))

		this._addExplosionEffect_positionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
	}

	// Decodes the arguments of an incoming method call and dispatches it by method id
	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// Any other method id is ignored and nothing is read from the buffer.
		if (methodId == this._addExplosionEffectId) {
			// Arguments are read in sequence from one buffer: first the position through its
			// codec, then the radius as a raw float. Swapping the reads would misalign both.
			val position = this._addExplosionEffect_positionCodec.decode(protocolBuffer) as Vector3;
			val radius = protocolBuffer.buffer.readFloat();
			this.addExplosionEffect(position, radius);
		}
	}

	abstract fun addExplosionEffect(position: Vector3, radius: Float): Unit
}
