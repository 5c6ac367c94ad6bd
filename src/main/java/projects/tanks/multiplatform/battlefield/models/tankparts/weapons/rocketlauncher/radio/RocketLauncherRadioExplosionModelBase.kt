/*
 * Dispatches incoming server calls for one model id: invoke matches the method id, reads one int
 * from the buffer and hands it to the subclass's shellDestroyed. The init block creates the server
 * object while the base constructor runs, before any subclass initializer.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.radio

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class RocketLauncherRadioExplosionModelBase : Model<Unit>() {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	private var modelId: Long
	protected lateinit var server: RocketLauncherRadioExplosionModelServer

	init {
		modelId = 4268769911641487101
		initCodecs()
		id = modelId
	}

	protected fun initCodecs() {
		server = RocketLauncherRadioExplosionModelServer(this)
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			// Any other method id is ignored, and nothing is read from the buffer.
			_shellDestroyedId -> shellDestroyed(protocolBuffer.buffer.readInt())
		}
	}

	abstract fun shellDestroyed(shellId: Int)
	val _shellDestroyedId: Long = 814964226900844449
}
