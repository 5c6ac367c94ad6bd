/*
 * Encodes outgoing shell weapon requests and sends them for the object currently bound in Model.
 * Each of the four methods writes the client time first and then its own arguments, using codecs
 * fetched once in init. It then wraps the buffer in a SpaceCommand with the object's id and a
 * fixed method id, flips the buffer, sends it through the object's space and clears it. All four
 * methods share one protocol buffer, so a call must finish its encode, flip, send and clear
 * sequence before another starts.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.TargetPosition

open class ShellWeaponCommunicationModelServer(private val model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    /**
     * Taken from Model once at construction rather than allocated per call, so bytes left by an
     * unfinished call would precede the next command's arguments.
     */
    private val protocolBuffer = Model.modelProtocolBuffer
    private var _tryToDummyShoot_barrelIndexCodec: ICodec
    private var _tryToDummyShoot_clientTimeCodec: ICodec
    private var _tryToHit_clientTimeCodec: ICodec
    private var _tryToHit_shellHitCodec: ICodec
    private var _tryToShoot_barrelIndexCodec: ICodec
    private var _tryToShoot_clientTimeCodec: ICodec
    private var _tryToShoot_directionCodec: ICodec
    private var _tryToShoot_shotIdCodec: ICodec
    private var _tryToShootWithTarget_barrelIndexCodec: ICodec
    private var _tryToShootWithTarget_clientTimeCodec: ICodec
    private var _tryToShootWithTarget_directionCodec: ICodec
    private var _tryToShootWithTarget_localTargetPointCodec: ICodec
    private var _tryToShootWithTarget_shotIdCodec: ICodec
    private var _tryToShootWithTarget_targetCodec: ICodec
    /**
     * These method ids are sent with each command; the receiver must decode the arguments in the
     * order each method below encodes them.
     */
    val _tryToDummyShootId = 6084140936135221501L
    val _tryToHitId = 5780090124727748179L
    val _tryToShootId = 2196643676780835911L
    val _tryToShootWithTargetId = 8425098034993629552L

    /**
     * Runs after the protocol delegate above; each codec is resolved by its argument type and
     * reused for every call.
     */
    init {
        this._tryToDummyShoot_clientTimeCodec = this.protocol.getCodec(TypeCodecInfo(Int::class, false))
        this._tryToDummyShoot_barrelIndexCodec = this.protocol.getCodec(TypeCodecInfo(Byte::class, false))
        this._tryToHit_clientTimeCodec = this.protocol.getCodec(TypeCodecInfo(Int::class, false))
        this._tryToHit_shellHitCodec = this.protocol.getCodec(TypeCodecInfo(ShellHit::class, false))
        this._tryToShoot_clientTimeCodec = this.protocol.getCodec(TypeCodecInfo(Int::class, false))
        this._tryToShoot_barrelIndexCodec = this.protocol.getCodec(TypeCodecInfo(Byte::class, false))
        this._tryToShoot_shotIdCodec = this.protocol.getCodec(TypeCodecInfo(Int::class, false))
        this._tryToShoot_directionCodec = this.protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        this._tryToShootWithTarget_clientTimeCodec = this.protocol.getCodec(TypeCodecInfo(Int::class, false))
        this._tryToShootWithTarget_barrelIndexCodec = this.protocol.getCodec(TypeCodecInfo(Byte::class, false))
        this._tryToShootWithTarget_shotIdCodec = this.protocol.getCodec(TypeCodecInfo(Int::class, false))
        this._tryToShootWithTarget_directionCodec = this.protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        this._tryToShootWithTarget_targetCodec = this.protocol.getCodec(TypeCodecInfo(TargetPosition::class, false))
        this._tryToShootWithTarget_localTargetPointCodec = this.protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    }

    /**
     * Writes clientTime and then barrelIndex with no shot id; for example, tryToDummyShoot(350, 1)
     * puts 350 and then 1 in the buffer.
     */
    fun tryToDummyShoot(clientTime: Int, barrelIndex: Byte) {
        this._tryToDummyShoot_clientTimeCodec.encode(this.protocolBuffer, clientTime)
        this._tryToDummyShoot_barrelIndexCodec.encode(this.protocolBuffer, barrelIndex)
        // Model.currentObject must be set at this point, since its id addresses the command and
        // its space supplies the sender.
        val command = SpaceCommand(Model.currentObject.id, this._tryToDummyShootId, this.protocolBuffer)
        val space = Model.currentObject.space
        // Flip follows all encodes and precedes sendCommand, and clear follows it, so each command
        // carries only its own arguments.
        this.protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        this.protocolBuffer.clear()
    }

    /**
     * Writes the client time and then the whole ShellHit through one codec, so the hit's states
     * and targets lists must both be assigned first.
     */
    fun tryToHit(clientTime: Int, shellHit: ShellHit) {
        this._tryToHit_clientTimeCodec.encode(this.protocolBuffer, clientTime)
        this._tryToHit_shellHitCodec.encode(this.protocolBuffer, shellHit)
        val command = SpaceCommand(Model.currentObject.id, this._tryToHitId, this.protocolBuffer)
        val space = Model.currentObject.space
        this.protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        this.protocolBuffer.clear()
    }

    /**
     * Writes four fields in order: clientTime, barrelIndex, shotId and direction. For example,
     * tryToShoot(120, 0, 7, dir) encodes 120, 0 and 7, then dir.
     */
    fun tryToShoot(clientTime: Int, barrelIndex: Byte, shotId: Int, direction: Vector3) {
        this._tryToShoot_clientTimeCodec.encode(this.protocolBuffer, clientTime)
        this._tryToShoot_barrelIndexCodec.encode(this.protocolBuffer, barrelIndex)
        this._tryToShoot_shotIdCodec.encode(this.protocolBuffer, shotId)
        this._tryToShoot_directionCodec.encode(this.protocolBuffer, direction)
        val command = SpaceCommand(Model.currentObject.id, this._tryToShootId, this.protocolBuffer)
        val space = Model.currentObject.space
        this.protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        this.protocolBuffer.clear()
    }

    /**
     * Uses the same layout as tryToShoot, then writes the target and the local target point last,
     * in that order.
     */
    fun tryToShootWithTarget(clientTime: Int, barrelIndex: Byte, shotId: Int, direction: Vector3, target: TargetPosition, localTargetPoint: Vector3) {
        this._tryToShootWithTarget_clientTimeCodec.encode(this.protocolBuffer, clientTime)
        this._tryToShootWithTarget_barrelIndexCodec.encode(this.protocolBuffer, barrelIndex)
        this._tryToShootWithTarget_shotIdCodec.encode(this.protocolBuffer, shotId)
        this._tryToShootWithTarget_directionCodec.encode(this.protocolBuffer, direction)
        this._tryToShootWithTarget_targetCodec.encode(this.protocolBuffer, target)
        this._tryToShootWithTarget_localTargetPointCodec.encode(this.protocolBuffer, localTargetPoint)
        val command = SpaceCommand(Model.currentObject.id, this._tryToShootWithTargetId, this.protocolBuffer)
        val space = Model.currentObject.space
        this.protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        this.protocolBuffer.clear()
    }
}
