/*
 * Client model base for the Hornet ultimate that turns two server calls into abstract hooks.
 * Construction runs initCodecs, which creates the server helper and registers the HornetUltimateCC
 * codec under modelId. It then sets id. invoke matches the incoming method id against the two
 * stored ids and calls the matching handler, which a subclass implements.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class HornetUltimateModelBase : Model<HornetUltimateCC>() {
	val _showUltimateRadarIsTurnedOffId:Long = 8100670886177672915L
	val _showUltimateRadarIsTurnedOnId:Long = 3309025598583214085L

	private val protocol : IProtocol by ServiceDelegate()
	private val modelRegistry : ModelRegistry by ServiceDelegate()
	@Suppress("LeakingThis")

	private var modelId: Long = 7214131179703676563L

	protected lateinit var server : HornetUltimateModelServer


	override var id : Long = modelId
		get() = field
		set(value : Long) {
			field = value
		}

	/**
	 * This runs during base-class construction, before any subclass property initializers, so
	 * initCodecs and anything it calls must not depend on subclass state.
	 */
	init {
		initCodecs()
		id = modelId
	}

	protected fun initCodecs() {
		// Passes this before construction has finished; the helper only stores the reference.
		server = HornetUltimateModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(HornetUltimateCC::class, false)))
	}

		/**
		 * Neither known call takes arguments, so the buffer is never read here; any other id falls
		 * to the empty else branch and is dropped.
		 */
		override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer)  {
			when (methodId) {
				_showUltimateRadarIsTurnedOffId -> {
					showUltimateRadarIsTurnedOff()
				}
				_showUltimateRadarIsTurnedOnId -> {
					showUltimateRadarIsTurnedOn()
				}
				else -> {
				}
			}
		}

	abstract fun showUltimateRadarIsTurnedOff ()
	abstract fun showUltimateRadarIsTurnedOn ()
}
