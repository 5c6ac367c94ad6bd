/*
 * Routes server calls for the Viking effect: invoke compares the method id with two constants and
 * calls effectActivated or effectDeactivated, neither of which reads anything from the buffer. The
 * init block creates the server wrapper and registers the VikingUltimateCC codec under modelId
 * before it sets id.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.viking

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class VikingUltimateModelBase : Model<VikingUltimateCC>() {
	private val protocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry by ServiceDelegate(ModelRegistry::class)
	private var modelId: Long = 7551602984488625261L

	val _effectActivatedId = 8914117039835924034L

	val _effectDeactivatedId = 7174729688535406819L

	override var id: Long = 0

	protected lateinit var server: VikingUltimateModelServer

	protected fun initCodecs() {
		server = VikingUltimateModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(VikingUltimateCC::class, false)))
	}

	/**
	 * Any other method id is ignored, and the protocolBuffer argument is never read for either
	 * known id.
	 */
	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			_effectActivatedId -> {
				effectActivated()
			}

			_effectDeactivatedId -> {
				effectDeactivated()
			}
		}
	}

	init {
		initCodecs()
		id = modelId
	}

	abstract fun effectActivated()

	abstract fun effectDeactivated()
}
