/*
 * Sends the premium account alert model's confirmations to the server, each as a SpaceCommand
 * carrying a fixed method id and no arguments of its own. All three methods address
 * Model.currentObject, so one must be set when they are called. They also share the static
 * Model.modelProtocolBuffer.
 */
package projects.tanks.multiplatform.panel.model.premiumaccount.alert

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol

class PremiumAccountAlertModelServer(private var model : IModel) {
    private val protocol : IProtocol by ServiceDelegate()
    val _confirmShowNotificationCompletionPremiumId = 2408931733702617692
    val _confirmShowReminderCompletionPremiumId = 4079867620344924085
    val _confirmShowWelcomeAlertId: Long = 7506920292869541778

    private var protocolBuffer = Model.modelProtocolBuffer
    
    fun confirmShowNotificationCompletionPremium() : Unit { 
        // The command holds the buffer itself. The buffer is flipped before sending and cleared
        // afterwards, so the next command on the shared buffer starts from a cleared state. If
        // currentObject is null, the !! throws before anything is sent.
        val command = SpaceCommand(Model.currentObject!!.id, _confirmShowNotificationCompletionPremiumId, protocolBuffer)
        val space = Model.currentObject!!.space
		protocolBuffer.flip()
        space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
    fun confirmShowReminderCompletionPremium() : Unit { 
        val command = SpaceCommand(Model.currentObject!!.id, _confirmShowReminderCompletionPremiumId, protocolBuffer)
        val space = Model.currentObject!!.space
		protocolBuffer.flip()
        space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
    fun confirmShowWelcomeAlert() : Unit { 
        val command = SpaceCommand(Model.currentObject!!.id, _confirmShowWelcomeAlertId, protocolBuffer)
        val space = Model.currentObject!!.space
		protocolBuffer.flip()
        space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

}
