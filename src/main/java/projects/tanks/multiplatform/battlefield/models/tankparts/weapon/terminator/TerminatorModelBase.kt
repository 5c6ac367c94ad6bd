/*
 * Turns incoming method calls for one model into calls on abstract handlers that a subclass
 * implements. During construction, initCodecs creates a TerminatorModelServer bound to this model
 * for outgoing calls, registers a TerminatorCC codec under the model id, and fetches one codec per
 * decoded argument. invoke compares the method id with five constants and reads that method's
 * arguments from the buffer in a fixed order.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class TerminatorModelBase: Model<TerminatorCC>() {
	/** Model identifier. */
	private var modelId = 6855550629220038001L

	/**
	 * Both services are fetched by initCodecs while the object is being built, so they must
	 * already be available when any subclass is instantiated.
	 */
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	/**
	 * Property initializers and the init block run in declaration order, so modelId is set before
	 * id copies it and before initCodecs passes it to registerModelConstructorCodec.
	 */
	override var id: Long = this.modelId

	private lateinit var _primaryRemoteCharge_shooterCodec: ICodec
	private lateinit var _primaryRemoteDummy_shooterCodec: ICodec
	private lateinit var _primaryRemoteShot_shooterCodec: ICodec
	private lateinit var _primaryRemoteShot_staticHitPointCodec: ICodec
	private lateinit var _primaryRemoteShot_targetHitPointsCodec: ICodec
	private lateinit var _primaryRemoteShot_targetsCodec: ICodec
	private lateinit var _secondaryRemoteHide_shootersCodec: ICodec
	private lateinit var _secondaryRemoteOpen_shooterCodec: ICodec

	val _primaryRemoteChargeId = 5256326385350796760L
	val _primaryRemoteDummyId = 2805722386553418492L
	val _primaryRemoteShotId = 7050167951547569950L
	val _secondaryRemoteHideId = 7539316643018047656L
	val _secondaryRemoteOpenId = 7539316643017832352L

	init {
		this.initCodecs()
	}

	/**
	 * initCodecs assigns this from the init block; since the property has no initializer of its
	 * own, nothing later in construction overwrites it.
	 */
	lateinit var server: TerminatorModelServer
		protected set

	protected fun initCodecs() {
		this.server = TerminatorModelServer(this)
		this.modelRegistry.registerModelConstructorCodec(this.modelId, this.protocol.getCodec(TypeCodecInfo(TerminatorCC::class, false)))
		this._primaryRemoteCharge_shooterCodec = this.protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		this._primaryRemoteDummy_shooterCodec = this.protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		this._primaryRemoteShot_shooterCodec = this.protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		// The static hit point and both list codecs are built with the nullable flag set, matching
		// the nullable parameters of primaryRemoteShot; element codecs are not nullable, so a list
		// may be absent but its entries may not be null.
		this._primaryRemoteShot_staticHitPointCodec = this.protocol.getCodec(TypeCodecInfo(Vector3::class, true))
		this._primaryRemoteShot_targetsCodec = this.protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), true))
		this._primaryRemoteShot_targetHitPointsCodec = this.protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), true))
		this._secondaryRemoteHide_shootersCodec = this.protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		this._secondaryRemoteOpen_shooterCodec = this.protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
	}

	abstract fun primaryRemoteCharge(shooter: IGameObject, barrelIndex: Int)

	abstract fun primaryRemoteDummy(shooter: IGameObject, barrelIndex: Int)

	abstract fun primaryRemoteShot(shooter: IGameObject, staticHitPoint: Vector3?, targets: List<IGameObject>?, targetHitPoints: List<Vector3>?, barrelIndex: Int)

	abstract fun secondaryRemoteHide(shooters: IGameObject)

	abstract fun secondaryRemoteOpen(shooter: IGameObject)

	/**
	 * Each branch decodes arguments in the exact order the sender wrote them, and barrelIndex is
	 * read as a raw int after the codec-decoded fields. An id matching none of the five constants
	 * falls through, and nothing is read or called.
	 */
	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if (methodId == this._primaryRemoteChargeId) {
			return this.primaryRemoteCharge((this._primaryRemoteCharge_shooterCodec.decode(protocolBuffer) as IGameObject), protocolBuffer.buffer.readInt())
		} else if (methodId == this._primaryRemoteDummyId) {
			return this.primaryRemoteDummy((this._primaryRemoteDummy_shooterCodec.decode(protocolBuffer) as IGameObject), protocolBuffer.buffer.readInt())
		} else if (methodId == this._primaryRemoteShotId) {
			// Reordering these reads would misalign the stream: shooter, then staticHitPoint,
			// targets, targetHitPoints, and finally the raw barrelIndex int.
			val shooter = this._primaryRemoteShot_shooterCodec.decode(protocolBuffer) as IGameObject
			val staticHitPoint = this._primaryRemoteShot_staticHitPointCodec.decode(protocolBuffer) as Vector3?
			val targets = this._primaryRemoteShot_targetsCodec.decode(protocolBuffer) as List<IGameObject>?
			val targetHitPoints = this._primaryRemoteShot_targetHitPointsCodec.decode(protocolBuffer) as List<Vector3>?
			val barrelIndex = protocolBuffer.buffer.readInt()
			return this.primaryRemoteShot(shooter, staticHitPoint, targets, targetHitPoints, barrelIndex)
		} else if (methodId == this._secondaryRemoteHideId) {
			return this.secondaryRemoteHide((this._secondaryRemoteHide_shootersCodec.decode(protocolBuffer) as IGameObject))
		} else if (methodId == this._secondaryRemoteOpenId) {
			return this.secondaryRemoteOpen((this._secondaryRemoteOpen_shooterCodec.decode(protocolBuffer) as IGameObject))
		}
	}
}
