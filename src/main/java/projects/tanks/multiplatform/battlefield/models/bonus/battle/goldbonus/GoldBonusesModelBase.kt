/*
 * Receives gold-bonus method calls as a numeric id plus a protocol buffer and decodes their
 * arguments. Decoding uses codecs fetched once at construction, and the arguments go to abstract
 * handlers that a subclass implements. Construction runs initCodecs, which also registers the
 * GoldBonusCC constructor codec under the model id and creates the server object. invoke picks a
 * handler by matching the method id against three fixed ids.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.battle.goldbonus

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionData

abstract class GoldBonusesModelBase: Model<GoldBonusCC>() {

	private val protocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry by ServiceDelegate(ModelRegistry::class)
	/**
	 * Fixed identifier for this model, and also the key its constructor codec is registered under.
	 */
	private var modelId: Long = 3339617300033754420
	/**
	 * Ids that invoke compares incoming method ids against, one per abstract handler.
	 */
	val _hideDropZoneId: Long = 258885409970069058
	val _notificationBonusId: Long = 5801225415498662771
	val _notificationBonusContainsUidId: Long = 7891521962260218818
	override var id: Long = modelId

	private lateinit var _hideDropZone_bonusRegionDataCodec: ICodec
	private lateinit var _notificationBonusContainsUid_battleObjectCodec: ICodec
	private lateinit var _notificationBonusContainsUid_bonusRegionDataCodec: ICodec
	private lateinit var _notificationBonusContainsUid_uidCodec: ICodec
	private lateinit var _notificationBonus_battleObjectCodec: ICodec
	private lateinit var _notificationBonus_bonusRegionDataCodec: ICodec

	/**
	 * This runs during base-class construction, before any subclass initializers. That way the
	 * codecs and server exist before invoke can be called.
	 */
	init {
		initCodecs()
	}

	protected lateinit var server: GoldBonusesModelServer

	protected fun initCodecs() {
		server = GoldBonusesModelServer(this)
		// Registers how this model's constructor data is decoded; the codecs below decode only
		// method arguments.
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(GoldBonusCC::class, false)))
		_hideDropZone_bonusRegionDataCodec = protocol.getCodec(TypeCodecInfo(BonusRegionData::class, false))
		_notificationBonus_battleObjectCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		_notificationBonus_bonusRegionDataCodec = protocol.getCodec(TypeCodecInfo(BonusRegionData::class, false))
		_notificationBonusContainsUid_battleObjectCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		_notificationBonusContainsUid_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
		_notificationBonusContainsUid_bonusRegionDataCodec = protocol.getCodec(TypeCodecInfo(BonusRegionData::class,
				false))
	}

	/**
	 * Each codec consumes its value from the shared buffer, so arguments are decoded strictly in
	 * the handler's parameter order. An id matching none of the three is ignored without reading
	 * the buffer.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if (methodId == _hideDropZoneId) {
			var bonusRegionData = _hideDropZone_bonusRegionDataCodec.decode(protocolBuffer) as BonusRegionData
			hideDropZone(bonusRegionData)
		} else if (methodId == _notificationBonusId) {
			var target = _notificationBonus_battleObjectCodec.decode(protocolBuffer) as IGameObject
			var bonusRegionData = _notificationBonus_bonusRegionDataCodec.decode(protocolBuffer) as BonusRegionData
			notificationBonus(target, bonusRegionData)
		} else if (methodId == _notificationBonusContainsUidId) {
			var target = _notificationBonusContainsUid_battleObjectCodec.decode(protocolBuffer) as IGameObject
			var uid = _notificationBonusContainsUid_uidCodec.decode(protocolBuffer) as String
			var bonusRegionData = _notificationBonusContainsUid_bonusRegionDataCodec.decode(protocolBuffer) as BonusRegionData
			notificationBonusContainsUid(target, uid, bonusRegionData)
		}
	}

	abstract fun hideDropZone(bonusRegionData: BonusRegionData)
	abstract fun notificationBonus(battleObject: IGameObject, bonusRegionData: BonusRegionData)
	abstract fun notificationBonusContainsUid(battleObject: IGameObject, uid: String, bonusRegionData: BonusRegionData)

}
