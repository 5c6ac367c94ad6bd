/*
 * Sends calls from the client to the server for the current object. Each method encodes its string
 * arguments into the model protocol buffer and wraps that buffer in a SpaceCommand with the
 * current object's id and a fixed method id. It then hands the command to the command sender of
 * that object's space. The buffer is flipped before sending and cleared afterwards, so each call
 * starts from an empty buffer. MigrationOutModelServer takes the same Model.modelProtocolBuffer,
 * so calls must not overlap while a payload is being written.
 */
package projects.tanks.multiplatform.entrance.model.entrance.migration

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class MigrationInModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val _completeMigration_passwordCodec: ICodec
    private val _completeMigrationWithUid_passwordCodec: ICodec
    private val _completeMigrationWithUid_uidCodec: ICodec
    private val _validateMigrationHash_migrationHashCodec: ICodec
    /**
     * Read once at construction, so every call writes into whatever buffer
     * Model.modelProtocolBuffer held at that moment.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    fun completeMigration(password: String) {
        _completeMigration_passwordCodec.encode(protocolBuffer, password)
        val command = SpaceCommand(Model.currentObject.id, _completeMigrationId, protocolBuffer)
        val space = Model.currentObject.space
        // flip makes the bytes just written readable from the start for the sender. The clear
        // after sending resets the buffer, so the next call does not append to this payload.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun completeMigrationWithUid(uid: String, password: String) {
        // The encoding order sets the wire order, uid first and then password. The receiving side
        // must decode them in the same order.
        _completeMigrationWithUid_uidCodec.encode(protocolBuffer, uid)
        _completeMigrationWithUid_passwordCodec.encode(protocolBuffer, password)
        val command = SpaceCommand(Model.currentObject.id, _completeMigrationWithUidId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun validateMigrationHash(migrationHash: String) {
        _validateMigrationHash_migrationHashCodec.encode(protocolBuffer, migrationHash)
        val command = SpaceCommand(Model.currentObject.id, _validateMigrationHashId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    val _completeMigrationId: Long = 620066356642046539
    val _completeMigrationWithUidId: Long = 1544049288733380043
    val _validateMigrationHashId: Long = 5956603416792598618

    init {
        // Each argument gets its own codec. The type info is the same as the one the incoming base
        // uses to decode its strings.
        _completeMigration_passwordCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _completeMigrationWithUid_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _completeMigrationWithUid_passwordCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _validateMigrationHash_migrationHashCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

}
