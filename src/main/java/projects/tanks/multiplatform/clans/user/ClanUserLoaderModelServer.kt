/*
 * Sends two argument-less calls, hideClan and showClan, to the current object. Each builds a
 * SpaceCommand from Model.currentObject's id, a fixed method id and the buffer. It then flips the
 * buffer, sends through the object's space and clears it.
 */
package projects.tanks.multiplatform.clans.user

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol

public class ClanUserLoaderModelServer(
	private val model: IModel
) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

	private val _hideClanId: Long = 7617813858556886454L
	private val _showClanId: Long = 7617813556474090875L

	fun get_hideClanId(): Long
		= _hideClanId
	fun get_showClanId(): Long
		= _showClanId

    /**
     * Read once at construction; later changes to Model.modelProtocolBuffer are not picked up
     * here.
     */
    private var protocolBuffer = Model.modelProtocolBuffer
	
    /**
     * Nothing is encoded, so the payload is whatever the buffer holds when it is flipped.
     */
    public fun hideClan() {
        val command = SpaceCommand(Model.currentObject.id, _hideClanId, protocolBuffer)
		val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
    public fun showClan() {
        val command = SpaceCommand(Model.currentObject.id, _showClanId, protocolBuffer)
		val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
}
