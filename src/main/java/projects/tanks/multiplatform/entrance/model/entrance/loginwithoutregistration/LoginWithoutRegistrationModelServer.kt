/*
 * Sends a login call that has no arguments. loginWithoutRegistration builds a SpaceCommand for
 * Model.currentObject with a fixed method id and the buffer from Model.modelProtocolBuffer. It
 * then flips, sends and clears that buffer.
 */
package projects.tanks.multiplatform.entrance.model.entrance.loginwithoutregistration

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class LoginWithoutRegistrationModelServer(model: IModel) {
    val _loginWithoutRegistrationId: Long =  3622234764826778179L

    private var model: IModel

    private var protocolBuffer: ProtocolBuffer

    fun loginWithoutRegistration(): Unit {
        val protocolBuffer: ProtocolBuffer = protocolBuffer
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _loginWithoutRegistrationId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // flip comes after the command is built and clear comes after sending, the same order the
        // other send methods use on this buffer.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    init {
        this.model = model
        this.protocolBuffer = Model.modelProtocolBuffer
    }
}
