/*
 * Sends the request for available devices on behalf of the model's current object.
 */
package projects.tanks.multiplatform.garage.models.item.availabledevices

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class AvailableDevicesModelServer (private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate()

    private var protocolBuffer: ProtocolBuffer;

    init {
        this.protocolBuffer = Model.modelProtocolBuffer;
    }

    private val _loadAvailableDevicesId: Long = 7806260029063678398L

    fun get_loadAvailableDevicesId(): Long {
        return _loadAvailableDevicesId
    }

    
	/**
	 * Sends a command with no arguments, addressed by the current object's id and this method id
	 * through that object's space, so Model.currentObject must be set. The buffer is flipped
	 * before sending and cleared afterwards for the next command.
	 */
	fun loadAvailableDevices() {

        val cmd = SpaceCommand(Model.currentObject.id, _loadAvailableDevicesId, protocolBuffer);
        val space: ISpace = Model.currentObject.space;
        protocolBuffer.flip();
        space.commandSender.sendCommand(cmd);
        protocolBuffer.clear();
    }

}
