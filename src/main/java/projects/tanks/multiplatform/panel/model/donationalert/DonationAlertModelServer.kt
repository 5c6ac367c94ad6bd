/*
 * Encodes client-to-server calls for the donation alert model and sends them as space commands
 * addressed to the current object. Each send method writes its arguments into the buffer taken
 * from Model.modelProtocolBuffer, using codecs fetched once at construction. It then wraps the
 * buffer in a SpaceCommand with a fixed method id, flips it, sends it and clears it. The buffer is
 * that single shared instance, so one send must finish before another starts writing.
 */
package projects.tanks.multiplatform.panel.model.donationalert

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class DonationAlertModelServer(private val model: IModel) {
	private val protocol: alternativa.protocol.IProtocol by ServiceDelegate(IProtocol::class, null)
	/**
	 * Fixed method ids that travel in each SpaceCommand so the receiver can tell which of the
	 * three calls was sent.
	 */
	public val _confirmId: Long = 4030016703772274015
	public val _confirmWithEmailId: Long = 5207918600154661847
	public val _validateEmailId: Long = 6874610597349462917
	
	private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
	/**
	 * Codecs are fetched when the object is built, so the protocol service must already resolve at
	 * that point.
	 */
	private val _confirm_timeCodec: alternativa.protocol.ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
	private val _confirmWithEmail_timeCodec: alternativa.protocol.ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
	private val _confirmWithEmail_emailCodec: alternativa.protocol.ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
	private val _validateEmail_emailCodec: alternativa.protocol.ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
	
	fun confirm(time: Long) {
		_confirm_timeCodec.encode(protocolBuffer, time)
		val command = SpaceCommand(Model.currentObject.id, _confirmId, protocolBuffer)
		val space = Model.currentObject.space
		// The flip switches the buffer from writing to reading just before sending, so the sender
		// reads exactly the bytes encoded above.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		// Clearing resets the shared buffer so the next call starts encoding from an empty buffer.
		protocolBuffer.clear()
	}

	
	fun confirmWithEmail(time: Long, email: String) {
		_confirmWithEmail_timeCodec.encode(protocolBuffer, time)
		_confirmWithEmail_emailCodec.encode(protocolBuffer, email)
		val command = SpaceCommand(Model.currentObject.id, _confirmWithEmailId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	
	fun validateEmail(email: String) {
		_validateEmail_emailCodec.encode(protocolBuffer, email)
		val command = SpaceCommand(Model.currentObject.id, _validateEmailId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	
}
