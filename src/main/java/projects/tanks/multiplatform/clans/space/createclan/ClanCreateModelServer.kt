/*
 * Sends the clan-creation model's three outgoing calls. Each public method writes its arguments
 * into the buffer with codecs fetched from the protocol service when this object is built. It then
 * wraps the buffer in a SpaceCommand addressed to Model.currentObject with a fixed method id,
 * flips the buffer, sends through the object's space and clears it.
 */
package projects.tanks.multiplatform.clans.space.createclan

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

public class ClanCreateModelServer(
	private val model: IModel
) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

	private val _createClanId: Long = 657333553369412171L
	private val _validateNameId: Long = 4039227443599950780L
	private val _validateTagId: Long = 1915466440797691199L

	fun get_createClanId(): Long
		= _createClanId
	fun get_validateNameId(): Long
		= _validateNameId
	fun get_validateTagId(): Long
		= _validateTagId

    /**
     * Read once at construction; later changes to Model.modelProtocolBuffer are not picked up
     * here.
     */
    private var protocolBuffer = Model.modelProtocolBuffer
    /**
     * One codec per argument, fetched at construction, so the protocol service must be available
     * when this object is built.
     */
    private var _createClan_nameCodec : ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
	private var _createClan_tagCodec : ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
	private var _createClan_flagIdCodec : ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
	private var _validateName_nameCodec : ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
	private var _validateTag_tagCodec : ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
	
    /**
     * Arguments go into the buffer in the order name, tag, flagId. Model.currentObject is read at
     * call time, so one must be set.
     */
    public fun createClan(name: String, tag: String, flagId: Long) {
        _createClan_nameCodec.encode(protocolBuffer, name)
		_createClan_tagCodec.encode(protocolBuffer, tag)
		_createClan_flagIdCodec.encode(protocolBuffer, flagId)
        val command = SpaceCommand(Model.currentObject.id, _createClanId, protocolBuffer)
		val space = Model.currentObject.space
        // Flip comes after every write and before sendCommand; clear runs only after sending
        // returns.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
    /**
     * Same sequence as createClan, with the name as the only argument.
     */
    public fun validateName(name: String) {
        _validateName_nameCodec.encode(protocolBuffer, name)
        val command = SpaceCommand(Model.currentObject.id, _validateNameId, protocolBuffer)
		val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
    /**
     * Same sequence as createClan, with the tag as the only argument.
     */
    public fun validateTag(tag: String) {
        _validateTag_tagCodec.encode(protocolBuffer, tag)
        val command = SpaceCommand(Model.currentObject.id, _validateTagId, protocolBuffer)
		val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
}
