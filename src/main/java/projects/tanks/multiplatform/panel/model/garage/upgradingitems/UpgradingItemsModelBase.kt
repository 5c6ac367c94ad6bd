/*
 * Receives a server call carrying two lists of garage items and passes them to a subclass through
 * the abstract init. Construction builds the outgoing server proxy and both list codecs. invoke
 * then matches the incoming method id, decodes both lists from one buffer in a fixed order and
 * calls init.
 */
package projects.tanks.multiplatform.panel.model.garage.upgradingitems

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.garage.GarageItemInfo

abstract class UpgradingItemsModelBase : Model<Unit>() {

	protected lateinit var server: UpgradingItemsModelServer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private lateinit var _init_upgradedItemsCodec: ICodec
	private lateinit var _init_upgradingItemsCodec: ICodec
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
	private var modelId: Long = 4806049376094380223L
	 val _initId: Long = 1501395935407616474L
	/**
	 * Codecs and server must exist before invoke is first called, so they are built during
	 * construction.
	 */
	init {
		initCodecs()
	}

	abstract fun init(upgradedItems: List<GarageItemInfo>, upgradingItems: List<GarageItemInfo>)

	
	protected fun initCodecs() {
		server = UpgradingItemsModelServer(this)
		_init_upgradedItemsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(GarageItemInfo::class, false), false))
		_init_upgradingItemsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(GarageItemInfo::class, false), false))
	}

	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// Method ids other than _initId fall through with nothing decoded.
		when (methodId) {
			_initId -> {
				// Upgraded items are read first, then upgrading items; swapping these reads would
				// hand each list to the wrong parameter.
				val upgradedItems = _init_upgradedItemsCodec.decode(protocolBuffer) as List<GarageItemInfo>
				val upgradingItems = _init_upgradingItemsCodec.decode(protocolBuffer) as List<GarageItemInfo>
				init(upgradedItems, upgradingItems)
			}
		}
	}
	
	override var id: Long = modelId
}
