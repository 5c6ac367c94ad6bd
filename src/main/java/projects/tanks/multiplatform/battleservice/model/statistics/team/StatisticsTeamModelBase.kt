/*
 * Decodes incoming calls for the team statistics model and hands them to abstract handlers that a
 * subclass implements. Construction runs initCodecs, which creates the server wrapper, registers
 * the StatisticsTeamCC constructor codec under the model id, and fetches one codec per decoded
 * argument from the protocol service. invoke then matches a method id against the six id
 * constants, reads that method's arguments from the shared ProtocolBuffer in a fixed order, and
 * calls the matching handler. The read order inside each branch must mirror the sender's encoding,
 * because each read advances the buffer.
 */
package projects.tanks.multiplatform.battleservice.model.statistics.team

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat

abstract class StatisticsTeamModelBase: Model<StatisticsTeamCC>() {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	private lateinit var _changeTeamScore_teamCodec: ICodec

	private lateinit var _changeUserStat_teamCodec: ICodec

	private lateinit var _changeUserStat_usersStatCodec: ICodec

	private lateinit var _refreshUsersStat_teamCodec: ICodec

	private lateinit var _refreshUsersStat_userStatCodec: ICodec

	private lateinit var _swapTeam_blueUsersCodec: ICodec

	private lateinit var _swapTeam_redUsersCodec: ICodec

	private lateinit var _userConnect_teamCodec: ICodec

	private lateinit var _userConnect_usersInfoCodec: ICodec

	protected lateinit var server: StatisticsTeamModelServer

	/**
	 * This value becomes the model's id in init and is the key for the constructor codec
	 * registration; the method ids below are what invoke compares against.
	 */
	private var modelId:Long = 787936358514072261L
	public final val _changeTeamScoreId: Long = 5871526952594472533L
	public final val _changeUserStatId: Long = 6356214729562880865L
	public final val _refreshUsersStatId: Long = 6792909073115695089L
	public final val _swapTeamId: Long = 5780844627196819808L
	public final val _userConnectId: Long = 1661920281800548495L
	public final val _userDisconnectId: Long = 793957265923484969L

	public override var id: Long = 0L

	/**
	 * initCodecs runs before any call can reach invoke, so every lateinit codec and the server
	 * field are assigned by the time a subclass instance exists.
	 */
	init {
		initCodecs()
		id = modelId
	}

	protected fun initCodecs() {
		server = StatisticsTeamModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(StatisticsTeamCC::class, false)))
		_changeTeamScore_teamCodec = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
		_changeUserStat_usersStatCodec = protocol.getCodec(TypeCodecInfo(UserStat::class, false))
		_changeUserStat_teamCodec = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
		// The three list codecs wrap a non-nullable element codec, and invoke's casts to
		// List<UserStat> or List<UserInfo> are unchecked, so the element types depend on these
		// codec choices.
		_refreshUsersStat_userStatCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserStat::class, false), false))
		_refreshUsersStat_teamCodec = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
		_swapTeam_redUsersCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserStat::class, false), false))
		_swapTeam_blueUsersCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserStat::class, false), false))
		_userConnect_usersInfoCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserInfo::class, false), false))
		_userConnect_teamCodec = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
	}

	/**
	 * A method id that matches none of the six constants falls through every branch, so the buffer
	 * is left unread and no handler is called.
	 */
	public override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if (methodId == _changeTeamScoreId) {
			val team: BattleTeam = _changeTeamScore_teamCodec.decode(protocolBuffer) as BattleTeam
			// The score does not go through a codec; it is read directly as an Int from the
			// underlying buffer, right after the team enum.
			val score: Int = protocolBuffer.buffer.readInt()
			changeTeamScore(team, score)
		}
		else if (methodId == _changeUserStatId) {
			val usersStat: UserStat = _changeUserStat_usersStatCodec.decode(protocolBuffer) as UserStat
			val team: BattleTeam = _changeUserStat_teamCodec.decode(protocolBuffer) as BattleTeam
			changeUserStat(usersStat, team)
		}
		else if (methodId == _refreshUsersStatId) {
			val userStat: List<UserStat> = _refreshUsersStat_userStatCodec.decode(protocolBuffer) as List<UserStat>
			val team: BattleTeam = _refreshUsersStat_teamCodec.decode(protocolBuffer) as BattleTeam
			refreshUsersStat(userStat, team)
		}
		else if (methodId == _swapTeamId) {
			// The red users are read from the buffer before the blue users, matching the parameter
			// order of swapTeam.
			val redUsers: List<UserStat> = _swapTeam_redUsersCodec.decode(protocolBuffer) as List<UserStat>
			val blueUsers: List<UserStat> = _swapTeam_blueUsersCodec.decode(protocolBuffer) as List<UserStat>
			swapTeam(redUsers, blueUsers)
		}
		else if (methodId == _userConnectId) {
			// userId is a raw Long that is read before the user info list and the team.
			val userId: Long = protocolBuffer.buffer.readLong()
			val usersInfo: List<UserInfo> = _userConnect_usersInfoCodec.decode(protocolBuffer) as List<UserInfo>
			val team: BattleTeam = _userConnect_teamCodec.decode(protocolBuffer) as BattleTeam
			userConnect(userId, usersInfo, team)
		}
		else if (methodId == _userDisconnectId) {
			val userId: Long = protocolBuffer.buffer.readLong()
			userDisconnect(userId)
		}
	}

	abstract fun changeTeamScore(
		team: BattleTeam,
		score: Int
	)
	abstract fun changeUserStat(
		usersStat: UserStat,
		team: BattleTeam
	)
	abstract fun refreshUsersStat(
		userStat: List<UserStat>,
		team: BattleTeam
	)
	abstract fun swapTeam(
		redUsers: List<UserStat>,
		blueUsers: List<UserStat>
	)
	abstract fun userConnect(
		userId: Long,
		usersInfo: List<UserInfo>,
		team: BattleTeam
	)
	abstract fun userDisconnect(userId: Long)
}
