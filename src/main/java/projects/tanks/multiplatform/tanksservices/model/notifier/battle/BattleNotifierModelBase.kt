/*
 * Receives the three calls leaveBattle, leaveGroup and setBattle, decodes their arguments and
 * hands them to abstract handlers that a subclass implements. Construction runs initCodecs, which
 * creates the server wrapper and fetches one codec per call argument from the protocol service,
 * then sets the model id. Afterwards, invoke picks the call by comparing its method id with the
 * three constants and decodes the argument from the buffer it is given.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.battle

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

public abstract class BattleNotifierModelBase : Model<Unit>() {

	////////////////////////////////////////////
	// services ///////////////////////////////

	private val protocol: IProtocol by ServiceDelegate()
	private val modelRegistry: ModelRegistry by ServiceDelegate()



	////////////////////////////////////////////
	// local codecs ///////////////////////////

	private lateinit var _leaveBattle_userIdCodec: ICodec
	private lateinit var _leaveGroup_userIdCodec: ICodec
	private lateinit var _setBattle_usersCodec: ICodec




	////////////////////////////////////////////
	// remote model ///////////////////////////

	protected lateinit var server : BattleNotifierModelServer






	////////////////////////////////////////////
	// meta data //////////////////////////////

	private var modelId : Long= 3885077615914307071L
	



	////////////////////////////////////////////
	//  INTERFACE METHODS LIST /////////////////

	abstract fun leaveBattle(userId: Long)
	abstract fun leaveGroup(userId: Long)
	abstract fun setBattle(users: List<BattleNotifierData>)



	////////////////////////////////////////////
	// Constants //////////////////////////////

	public val _leaveBattleId : Long = 8490788377017654021L
	public val _leaveGroupId : Long = 2654121441022489124L
	public val _setBattleId : Long = 2294614206699594086L



	/**
	 * Kotlin runs initializers and init blocks top to bottom, so modelId and the method-id
	 * constants above already hold their values when this block reads them.
	 */
	init {
		initCodecs()

		id = modelId
	}





	/**
	 * Called from init, so the protocol delegate must be able to supply its service while the
	 * object is still being constructed; server is also assigned here, before any handler can use
	 * it.
	 */
	protected fun initCodecs() {
		server = BattleNotifierModelServer(this)

		_leaveBattle_userIdCodec = protocol.getCodec(TypeCodecInfo(Long::class,false))
		_leaveGroup_userIdCodec = protocol.getCodec(TypeCodecInfo(Long::class,false))
		_setBattle_usersCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(BattleNotifierData::class,false),false))

	}






	/**
	 * Each branch decodes exactly one argument and returns. An id that matches none of the three
	 * constants falls through without reading the buffer.
	 */
	public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {


		if( methodId == _leaveBattleId ) {
			leaveBattle(_leaveBattle_userIdCodec.decode(protocolBuffer) as Long)
			return
		}
		if( methodId == _leaveGroupId ) {
			leaveGroup(_leaveGroup_userIdCodec.decode(protocolBuffer) as Long)
			return
		}
		if( methodId == _setBattleId ) {
			// The cast is unchecked because generic element types are erased, so an element of the
			// wrong type only fails later, when a handler reads it.
			setBattle(_setBattle_usersCodec.decode(protocolBuffer) as List<BattleNotifierData>)
			return
		}
	}






}
