/*
 * Sends the single migration confirmation to the server for the current object, using the shared
 * model protocol buffer and that object's space command sender.
 */
package projects.tanks.multiplatform.entrance.model.entrance.migration

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class MigrationOutModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    /**
     * No arguments are encoded, so after flip the command carries an empty payload. The clear
     * afterwards still resets the shared buffer for the next call.
     */
    fun confirmMigrate() {
        val command = SpaceCommand(Model.currentObject.id, _confirmMigrateId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    val _confirmMigrateId: Long = 9142728454658294596

}
