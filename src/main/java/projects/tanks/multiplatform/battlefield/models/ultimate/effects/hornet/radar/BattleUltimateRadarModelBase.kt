/*
 * Client model base for the radar. It decodes discovered-tank updates from the server and hands
 * them to a subclass. Construction runs initCodecs, which creates the server helper and registers
 * the BattleUltimateRadarCC codec under modelId. initCodecs also builds a codec for a list of Long
 * values once. invoke uses that stored codec to read the list from the buffer before calling the
 * abstract updateDiscoveredTanksList.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet.radar

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class BattleUltimateRadarModelBase : Model<BattleUltimateRadarCC>() {
	val _updateDiscoveredTanksListId:Long = 676665252684358508L

	private val protocol : IProtocol by ServiceDelegate()
	private val modelRegistry : ModelRegistry by ServiceDelegate()
	@Suppress("LeakingThis")

	private var modelId: Long = 920233600808088339L

	protected lateinit var server : BattleUltimateRadarModelServer

	/**
	 * lateinit, so invoke would throw if it ran before initCodecs; the init block prevents that by
	 * building it at construction.
	 */
	private lateinit var _updateDiscoveredTanksList_discoveredTanksCodec:ICodec

	override var id : Long = modelId
		get() = field
		set(value : Long) {
			field = value
		}

	init {
		initCodecs()
		id = modelId
	}

	protected fun initCodecs() {
		server = BattleUltimateRadarModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BattleUltimateRadarCC::class, false)))
		// Built once and reused by every update, so no codec lookup happens per call.
		_updateDiscoveredTanksList_discoveredTanksCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
	}

	@Suppress("UNCHECKED_CAST")
		override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer)  {
			when (methodId) {
				_updateDiscoveredTanksListId -> {
					// The codec's result is cast without checking the elements, and decoding
					// advances the buffer past the list. Unknown method ids hit the empty else
					// branch and leave the buffer unread.
					var discoveredTanks = _updateDiscoveredTanksList_discoveredTanksCodec.decode(protocolBuffer) as List<Long>
					updateDiscoveredTanksList(discoveredTanks)
				}
				else -> {
				}
			}
		}

	abstract fun updateDiscoveredTanksList (discoveredTanks:List<Long>)
}
