/*
 * Receives friends events from the server for one model id and turns each into a call to an
 * abstract handler that a subclass implements. invoke compares the incoming method id with eight
 * fixed ids, decodes any arguments from the protocol buffer and calls the matching handler.
 * initCodecs fetches the codecs for the String arguments and registers the FriendsCC constructor
 * codec, and the init block runs it before setting the model id. The same step creates the
 * FriendsModelServer that sends outgoing requests, so server is ready by the time the base
 * constructor ends.
 */
package projects.tanks.multiplatform.users.model.friends

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class FriendsModelBase() : Model<FriendsCC>() {

	/**
	 * Each event with a String argument has its own codec, which initCodecs fills in; because they
	 * are lateinit, reading one before that throws.
	 */
	private lateinit var _acceptedLimitExceeded_uidCodec : ICodec
	private lateinit var _alreadyInAcceptedFriends_uidCodec : ICodec
	private lateinit var _alreadyInIncomingFriends_uidCodec : ICodec
	private lateinit var _alreadyInOutgoingFriends_uidCodec : ICodec
	private lateinit var _friendRequestSent_uidCodec : ICodec

	/**
	 * The outgoing side, built in initCodecs with this model; only subclasses may replace it.
	 */
	lateinit var server: FriendsModelServer
		protected set

	private val protocol: IProtocol by ServiceDelegate()

	private val modelRegistry: ModelRegistry by ServiceDelegate()

	private var modelId = 7272122855372520854L

	val _acceptSuccessId = 2612223562574608892L
	val _acceptedLimitExceededId = 1590697140490653416L
	val _alreadyInAcceptedFriendsId = 1338663800868114384L
	val _alreadyInIncomingFriendsId = 1498719636425541007L
	val _alreadyInOutgoingFriendsId = 1909871666630534251L
	val _friendRequestSentId = 2934412551480614122L
	val _incomingLimitExceededId = 3909719079251247927L
	val _yourAcceptedLimitExceededId = 3291064285896039435L

	/**
	 * Runs after the property initializers declared above it, so protocol, modelRegistry and
	 * modelId already exist when initCodecs uses them.
	 */
	init {
		initCodecs()

		id = modelId

	}


	abstract fun acceptSuccess(userId: Long)

	abstract fun acceptedLimitExceeded(uid: String)

	abstract fun alreadyInAcceptedFriends(uid: String)

	abstract fun alreadyInIncomingFriends(uid: String, userId: Long)

	abstract fun alreadyInOutgoingFriends(uid: String)

	abstract fun friendRequestSent(uid: String)

	abstract fun incomingLimitExceeded()

	abstract fun yourAcceptedLimitExceeded()

	/**
	 * An id that matches none of the eight constants falls through, and nothing is read or called.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) { 
		 
		if (methodId == _acceptSuccessId) { 
			this.acceptSuccess(protocolBuffer.buffer.readLong()) 
			return 
		}

		 
		if (methodId == _acceptedLimitExceededId) { 
 
			val codec = _acceptedLimitExceeded_uidCodec 
			val uid = codec.decode(protocolBuffer) as String 
 
			this.acceptedLimitExceeded(uid) 
			return 
		}

		 
		if (methodId == _alreadyInAcceptedFriendsId) { 
 
			val codec = _alreadyInAcceptedFriends_uidCodec 
			val uid = codec.decode(protocolBuffer) as String 
 
			this.alreadyInAcceptedFriends(uid) 
			return 
		}

		 
		if (methodId == _alreadyInIncomingFriendsId) { 
 
			// The uid is decoded before the Long is read, matching the order the two arguments sit
			// in the buffer.
			val codec = _alreadyInIncomingFriends_uidCodec 
			val uid = codec.decode(protocolBuffer) as String 
 
			this.alreadyInIncomingFriends(uid, protocolBuffer.buffer.readLong()) 
			return 
		}

		 
		if (methodId == _alreadyInOutgoingFriendsId) { 
 
			val codec = _alreadyInOutgoingFriends_uidCodec 
			val uid = codec.decode(protocolBuffer) as String 
 
			this.alreadyInOutgoingFriends(uid) 
			return 
		}

		 
		if (methodId == _friendRequestSentId) { 
 
			val codec = _friendRequestSent_uidCodec 
			val uid = codec.decode(protocolBuffer) as String 
 
			this.friendRequestSent(uid) 
			return 
		}

		 
		if (methodId == _incomingLimitExceededId) { 
			this.incomingLimitExceeded() 
			return 
		}

		 
		if (methodId == _yourAcceptedLimitExceededId) { 
			this.yourAcceptedLimitExceeded() 
			return 
		}

	}

	protected fun initCodecs() { 
		server = FriendsModelServer(this) 
 
		// Registers, under this model's id, the codec that turns constructor data into a
		// FriendsCC.
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(projects.tanks.multiplatform.users.model.friends.FriendsCC::class, false))) 
		_acceptedLimitExceeded_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false)) 
		_alreadyInAcceptedFriends_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false)) 
		_alreadyInIncomingFriends_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false)) 
		_alreadyInOutgoingFriends_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false)) 
		_friendRequestSent_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false)) 
	}

}
