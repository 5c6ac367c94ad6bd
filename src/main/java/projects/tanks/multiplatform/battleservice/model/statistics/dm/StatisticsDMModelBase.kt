/*
 * Decodes incoming calls for this statistics model and hands them to four abstract handlers that a
 * subclass implements. Construction runs initCodecs, which creates the server helper, registers
 * the StatisticsDMCC codec under modelId and builds the codecs for UserStat, List<UserStat> and
 * List<UserInfo>. invoke then matches the method id against the four id constants, decodes the
 * arguments from the protocol buffer in order and calls the matching handler.
 */
package projects.tanks.multiplatform.battleservice.model.statistics.dm

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat

abstract class StatisticsDMModelBase : Model<StatisticsDMCC>() {
	
	/**
	 * Both services are looked up through ServiceDelegate and must be available when init runs
	 * initCodecs.
	 */
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	
	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	private lateinit var _changeUserStat_userStatCodec : ICodec
	
	private lateinit var _refreshUsersStat_usersStatCodec : ICodec
	
	private lateinit var _userConnect_usersInfoCodec : ICodec
	
	protected lateinit var server: StatisticsDMModelServer 
	
	
	/**
	 * Declared before init, so it already holds this value when initCodecs registers the
	 * constructor codec.
	 */
	private var modelId : Long = 2472262160204144219L
		
	override var id : Long = 0L
	
	
	
	val _changeUserStatId : Long = 4145605269036784193L
	
	val _refreshUsersStatId : Long = 8633711911613390575L
	
	val _userConnectId : Long = 3546760210246855825L
	
	val _userDisconnectId : Long = 1416652194602611703L

	init {
		initCodecs()
		id = modelId
	}
	
	protected fun initCodecs() {
		server = StatisticsDMModelServer(this)
		
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(StatisticsDMCC::class, false)))
		
		_changeUserStat_userStatCodec = protocol.getCodec(TypeCodecInfo(UserStat::class, false))
		_refreshUsersStat_usersStatCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserStat::class, false), false))
		_userConnect_usersInfoCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserInfo::class, false), false))
	}

	/**
	 * Ids that match none of the four constants are ignored without reading the buffer.
	 */
	override fun invoke(methodId:Long, protocolBuffer:ProtocolBuffer) {

		if (methodId == _changeUserStatId) {
			val _userStat : UserStat = _changeUserStat_userStatCodec.decode(protocolBuffer) as UserStat
			changeUserStat(_userStat)
			return
		}
			
		if (methodId == _refreshUsersStatId) {
			val _usersStat : List<UserStat> = _refreshUsersStat_usersStatCodec.decode(protocolBuffer) as List<UserStat>
			refreshUsersStat(_usersStat)
			return
		}
			
		if (methodId == _userConnectId) {
			// The user id is read raw before the list is decoded; swapping these reads would
			// misalign the buffer.
			val _userId : Long = protocolBuffer.getBuffer().readLong()
			val _usersInfo : List<UserInfo> = _userConnect_usersInfoCodec.decode(protocolBuffer) as List<UserInfo>
			userConnect(_userId, _usersInfo)
			return
		}
			
		if (methodId == _userDisconnectId) {
			val _userId : Long = protocolBuffer.getBuffer().readLong()
			userDisconnect(_userId)
			return
		}
			
	}

	abstract fun changeUserStat(userStat:UserStat)

	abstract fun refreshUsersStat(usersStat:List<UserStat>)

	abstract fun userConnect(userId:Long, usersInfo:List<UserInfo>)

	abstract fun userDisconnect(userId:Long)
}
