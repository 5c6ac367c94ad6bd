/*
 * Sends client-to-server clan calls for the object that is current in Model. Each public method
 * encodes its argument into the shared Model.modelProtocolBuffer, using a codec fetched once in
 * init. It wraps that buffer in a SpaceCommand addressed by Model.currentObject's id and the
 * method's id. Next it flips the buffer, hands the command to that object's space command sender
 * and clears the buffer. The target is fixed by Model.currentObject at call time, not by anything
 * stored here.
 */
package projects.tanks.multiplatform.clans.clan

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 * ClanModelBase constructs one of these in initCodecs, passing itself as model.
 */
public open class ClanModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    /**
     * Method ids placed into each SpaceCommand to name the called method; each send method uses
     * exactly one of them.
     */
    public val _acceptId: Long = 2595512070454748099L

    public val _addId: Long = 8170500606380047302L

    public val _addInClanByUidId: Long = 7315413066050502536L

    public val _checkUidId: Long = 3976649815741437475L

    public val _rejectId: Long = 2595512070943498842L

    public val _rejectAllId: Long = 5851051512666306329L

    public val _removeUserFromClanId: Long = 2308297905007424234L

    public val _revokeId: Long = 2595512070943866177L

    public val _userLeavesClanId: Long = 5153492346890044680L

    private val model: IModel

    /**
     * Shared buffer taken from Model rather than owned here. Encode, send and clear therefore all
     * happen inside a single call, so no other writer's data is mixed into the payload.
     */
    private val protocolBuffer: ProtocolBuffer

    /**
     * Codecs for the single argument of seven calls: a non-nullable Long for user ids and a
     * non-nullable String for uids.
     */
    private val _accept_userIdCodec: ICodec

    private val _add_userIdCodec: ICodec

    private val _addInClanByUid_uidCodec: ICodec

    private val _checkUid_uidCodec: ICodec

    private val _reject_userIdCodec: ICodec

    private val _removeUserFromClan_userIdCodec: ICodec

    private val _revoke_userIdCodec: ICodec

    /**
     * Codecs are fetched here once and reused by every later call.
     */
    init {
        this.model = model
        this.protocolBuffer = Model.modelProtocolBuffer
        this._accept_userIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
        this._add_userIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
        this._addInClanByUid_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        this._checkUid_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        this._reject_userIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
        this._removeUserFromClan_userIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
        this._revoke_userIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    }

    /**
     * For example, accept(42) encodes 42 with the Long codec and builds a command from the current
     * object's id and _acceptId. It flips the buffer after encoding and before sending, then
     * clears it once the command is handed off.
     */
    public fun accept(userId: Long) {
        _accept_userIdCodec.encode(protocolBuffer, userId)
        // Model.currentObject is read here and again on the next line, so the command goes to
        // whichever object is current when accept is called.
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _acceptId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Resets the shared buffer so the next call starts from an empty one.
        protocolBuffer.clear()
    }

    public fun add(userId: Long) {
        _add_userIdCodec.encode(protocolBuffer, userId)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _addId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * uid goes through the String codec; the remaining steps match accept.
     */
    public fun addInClanByUid(uid: String) {
        _addInClanByUid_uidCodec.encode(protocolBuffer, uid)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _addInClanByUidId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Same order as addInClanByUid, using _checkUidId as the method id.
     */
    public fun checkUid(uid: String) {
        _checkUid_uidCodec.encode(protocolBuffer, uid)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _checkUidId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    public fun reject(userId: Long) {
        _reject_userIdCodec.encode(protocolBuffer, userId)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _rejectId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Nothing is encoded before the flip, so the payload is whatever the shared buffer holds. That
     * is empty as long as every earlier call ended with clear.
     */
    public fun rejectAll() {
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _rejectAllId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Encodes the user id with its Long codec, then follows the same send order as accept.
     */
    public fun removeUserFromClan(userId: Long) {
        _removeUserFromClan_userIdCodec.encode(protocolBuffer, userId)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _removeUserFromClanId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Same steps as reject, with _revokeId as the method id.
     */
    public fun revoke(userId: Long) {
        _revoke_userIdCodec.encode(protocolBuffer, userId)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _revokeId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Like rejectAll, this call sends no argument, only the object id and _userLeavesClanId.
     */
    public fun userLeavesClan() {
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _userLeavesClanId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
