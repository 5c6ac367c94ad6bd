/*
 * Receives gold bonus calls for one model id and hands them to a subclass. Construction runs
 * initCodecs, which creates the server stub, registers the constructor-data codec under the model
 * id and fetches the user codec, and then sets id. invoke matches the method id, decodes one game
 * object from the buffer and passes it to goldTaken.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.bonus.battlebonuses.crystal

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 *
 *
 * Model ID = 510571369984788727
 * Default methods
 * Model init codecs
 */
abstract class BattleGoldBonusesModelBase : Model<BattleGoldBonusCC>() {

	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	private lateinit var _goldTaken_userCodec : ICodec
	protected lateinit var server : BattleGoldBonusesModelServer
	/**
	 * Declared above the init block, so it already holds its value when initCodecs reads it.
	 */
	private var modelId : Long = 510571369984788727L

	val _goldTakenId : Long = 9132611606180179497L

    override var id: Long = 0L

	init {
		initCodecs()
		id = modelId
	}


	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when(methodId) {
			// Any other method id matches no branch and is ignored, with the buffer left unread.
			_goldTakenId -> {
				val serverInputParam_goldTaken_user : IGameObject = this._goldTaken_userCodec.decode(protocolBuffer) as IGameObject
				this.goldTaken(serverInputParam_goldTaken_user)
			}
		}
	}

	abstract fun goldTaken(user : IGameObject)

	protected fun initCodecs() {
		server = BattleGoldBonusesModelServer(this)
		this.modelRegistry.registerModelConstructorCodec(this.modelId, protocol.getCodec(TypeCodecInfo(BattleGoldBonusCC::class, false)))
		this._goldTaken_userCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
	}

}
