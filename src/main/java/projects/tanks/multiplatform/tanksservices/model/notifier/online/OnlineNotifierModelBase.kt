/*
 * Receives the one setOnline call and passes the decoded list to an abstract handler that a
 * subclass implements. Construction runs initCodecs, which creates the server wrapper and fetches
 * the list codec from the protocol service, then sets the model id. Afterwards, invoke decodes
 * only when the method id matches _setOnlineId.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.online

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

public abstract class OnlineNotifierModelBase : Model<Unit>() {

	////////////////////////////////////////////
	// services ///////////////////////////////

	private val protocol: IProtocol by ServiceDelegate()
	private val modelRegistry: ModelRegistry by ServiceDelegate()



	////////////////////////////////////////////
	// local codecs ///////////////////////////

	private lateinit var _setOnline_usersCodec: ICodec




	////////////////////////////////////////////
	// remote model ///////////////////////////

	protected lateinit var server : OnlineNotifierModelServer






	////////////////////////////////////////////
	// meta data //////////////////////////////

	private var modelId : Long= 2009560714711279199L
	



	////////////////////////////////////////////
	//  INTERFACE METHODS LIST /////////////////

	abstract fun setOnline(users: List<OnlineNotifierData>)



	////////////////////////////////////////////
	// Constants //////////////////////////////

	public val _setOnlineId : Long = 7795510382230390111L



	/**
	 * Runs after the property initializers above it, so modelId and _setOnlineId already hold
	 * their values here.
	 */
	init {
		initCodecs()

		id = modelId
	}





	protected fun initCodecs() {
		server = OnlineNotifierModelServer(this)

		// The codec decodes a whole list whose elements are OnlineNotifierData, so one call can
		// carry any number of users, including none.
		_setOnline_usersCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(OnlineNotifierData::class,false),false))

	}






	/**
	 * Any method id other than _setOnlineId returns without reading the buffer. The list cast is
	 * unchecked because element types are erased at runtime.
	 */
	public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {


		if( methodId == _setOnlineId ) {
			setOnline(_setOnline_usersCodec.decode(protocolBuffer) as List<OnlineNotifierData>)
			return
		}
	}






}
