/*
 * Encodes outgoing method calls for the current game object and sends them as SpaceCommands. Each
 * method writes its arguments into the buffer taken from Model.modelProtocolBuffer, using one
 * codec per argument in a fixed order. It then builds a SpaceCommand from the current object's id
 * and that method's id constant, flips the buffer, sends the command through the object's space
 * command sender, and clears the buffer. Every method uses the same buffer, so one call must
 * finish this sequence before another starts.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

class TerminatorModelServer
	constructor(private var model: IModel /* Not-null value required. */): Any() {
	// The codec properties below call getCodec while the object is being constructed, so this
	// service must be available before a TerminatorModelServer is created.
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	val _primaryChargeId = 2574198055537303018L
	val _primaryDummyShotId = 4819159322266251468L
	val _primaryShotId = 7291559365196289104L
	val _secondaryHideId = 4602021999239443306L
	val _secondaryOpenId = 4602021999239658610L

	// The reference is captured once at construction, and every method encodes into it.
	private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
	private val _primaryCharge_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
	private val _primaryCharge_barrelIndexCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
	private val _primaryDummyShot_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
	private val _primaryDummyShot_barrelIndexCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
	private val _primaryShot_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
	private val _primaryShot_staticHitPointCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
	private val _primaryShot_targetsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), true))
	private val _primaryShot_targetHitPointsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), true))
	// Incarnations are encoded as a nullable list of non-null Short values, written between
	// targetHitPoints and targetPositions.
	private val _primaryShot_targetIncarnationsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Short::class, false), true))
	private val _primaryShot_targetPositionsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), true))
	private val _primaryShot_hitPointsWorldCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), true))
	private val _primaryShot_barrelIndexCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
	private val _secondaryHide_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
	private val _secondaryOpen_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

	// Two ints are written, clientTime then barrelIndex, and the rest follows the shared encode,
	// command, flip, send, clear order.
	public fun primaryCharge(clientTime: Int, barrelIndex: Int) {
		this._primaryCharge_clientTimeCodec.encode(this.protocolBuffer, clientTime)
		this._primaryCharge_barrelIndexCodec.encode(this.protocolBuffer, barrelIndex)
		// Model.currentObject is read here and again on the next line, so these methods must run
		// while the intended object is current, or the command goes to another object.
		val command = SpaceCommand(Model.currentObject.id, this._primaryChargeId, this.protocolBuffer)
		val space = Model.currentObject.space
		// The flip comes after all encoding and before sendCommand, and clear comes after the
		// send, so the next call starts writing into an emptied buffer.
		this.protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		this.protocolBuffer.clear()
	}

	public fun primaryDummyShot(clientTime: Int, barrelIndex: Int) {
		this._primaryDummyShot_clientTimeCodec.encode(this.protocolBuffer, clientTime)
		this._primaryDummyShot_barrelIndexCodec.encode(this.protocolBuffer, barrelIndex)
		val command = SpaceCommand(Model.currentObject.id, this._primaryDummyShotId, this.protocolBuffer)
		val space = Model.currentObject.space
		this.protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		this.protocolBuffer.clear()
	}

	// Eight fields are encoded in parameter order. staticHitPoint and the five lists may be null
	// because their codecs are nullable, so a shot with no targets can pass null for targets and
	// the related lists, while clientTime and barrelIndex are always written.
	public fun primaryShot(clientTime: Int, staticHitPoint: Vector3?, targets: List<IGameObject>?, targetHitPoints: List<Vector3>?, targetIncarnations: List<Short>?, targetPositions: List<Vector3>?, hitPointsWorld: List<Vector3>?, barrelIndex: Int) {
		this._primaryShot_clientTimeCodec.encode(this.protocolBuffer, clientTime)
		this._primaryShot_staticHitPointCodec.encode(this.protocolBuffer, staticHitPoint)
		this._primaryShot_targetsCodec.encode(this.protocolBuffer, targets)
		this._primaryShot_targetHitPointsCodec.encode(this.protocolBuffer, targetHitPoints)
		this._primaryShot_targetIncarnationsCodec.encode(this.protocolBuffer, targetIncarnations)
		this._primaryShot_targetPositionsCodec.encode(this.protocolBuffer, targetPositions)
		this._primaryShot_hitPointsWorldCodec.encode(this.protocolBuffer, hitPointsWorld)
		this._primaryShot_barrelIndexCodec.encode(this.protocolBuffer, barrelIndex)
		val command = SpaceCommand(Model.currentObject.id, this._primaryShotId, this.protocolBuffer)
		val space = Model.currentObject.space
		this.protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		this.protocolBuffer.clear()
	}

	// Unlike the primary methods, only clientTime is sent here, with no barrel index or targets.
	public fun secondaryHide(clientTime: Int) {
		this._secondaryHide_clientTimeCodec.encode(this.protocolBuffer, clientTime)
		val command = SpaceCommand(Model.currentObject.id, this._secondaryHideId, this.protocolBuffer)
		val space = Model.currentObject.space
		this.protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		this.protocolBuffer.clear()
	}

	// Encodes only clientTime and follows the same flip, send and clear order as secondaryHide,
	// differing only in the method id constant.
	public fun secondaryOpen(clientTime: Int) {
		this._secondaryOpen_clientTimeCodec.encode(this.protocolBuffer, clientTime)
		val command = SpaceCommand(Model.currentObject.id, this._secondaryOpenId, this.protocolBuffer)
		val space = Model.currentObject.space
		this.protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		this.protocolBuffer.clear()
	}
}
