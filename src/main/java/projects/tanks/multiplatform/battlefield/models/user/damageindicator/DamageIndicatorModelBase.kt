/*
 * Client-side model that takes a damage list from the network and passes it to a subclass. The
 * init block runs initCodecs, so the server helper and the list codec for TargetTankDamage are
 * ready before any invoke call. invoke matches the incoming method id, decodes the buffer into a
 * list with that codec, and passes the result to the abstract showDamageForShooter.
 */
package projects.tanks.multiplatform.battlefield.models.user.damageindicator

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class DamageIndicatorModelBase : Model<Unit>() {
	protected lateinit var server: DamageIndicatorModelServer
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
	private val modelId: Long = 3248199557469599724L
	private val _showDamageForShooterId: Long = 1597293699677435224L
	private lateinit var _showDamageForShooter_damagesCodec: ICodec

	override var id: Long = modelId

	init {
		initCodecs()
	}

	protected fun initCodecs() {
		server = DamageIndicatorModelServer(this)
		_showDamageForShooter_damagesCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(TargetTankDamage::class, false), false))
	}

	fun get_showDamageForShooterId(): Long {
		return _showDamageForShooterId
	}

	/**
	 * Any method id other than _showDamageForShooterId falls through the when, so the buffer is
	 * left unread and nothing is called.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			_showDamageForShooterId -> {
				@Suppress("UNCHECKED_CAST") 
				val damages = _showDamageForShooter_damagesCodec.decode(protocolBuffer) as List<TargetTankDamage>
				showDamageForShooter(damages)
			}
		}
	}

	abstract fun showDamageForShooter(damages: List<TargetTankDamage>)
}
