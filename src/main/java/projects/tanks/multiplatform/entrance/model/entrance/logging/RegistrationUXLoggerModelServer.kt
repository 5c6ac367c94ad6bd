/*
 * Turns registration logging calls into outgoing commands. Each public method encodes its
 * arguments in parameter order into one protocol buffer, using codecs fetched from IProtocol when
 * this object is built. It wraps that buffer in a SpaceCommand tagged with the current object's id
 * and the method's id, then sends it through that object's space. Calls must happen while
 * Model.currentObject and its space are set.
 */
package projects.tanks.multiplatform.entrance.model.entrance.logging

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

public class RegistrationUXLoggerModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    /**
     * Method ids passed as the second SpaceCommand argument; each public method uses its own.
     */
    public val _initLoggerId: Long = 4019794752111221538

    public val _logFormActionId: Long = 4942637664036538272

    public val _logNavigationFinishId: Long = 1099178484391926477

    public val _logNavigationStartId: Long = 1820626151803307752

    /**
     * Taken from Model.modelProtocolBuffer at construction. Every method writes, flips, sends and
     * clears this one buffer, so an overlapping call would mix its fields into the same buffer.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    /**
     * Codecs are looked up during construction, so IProtocol must already resolve when a model
     * base creates this server.
     */
    private var
            _initLogger_applicationStartTimeCodec:
            ICodec =
            protocol.getCodec(TypeCodecInfo(String::class, false)
            )

    private var
            _initLogger_fromTutorialCodec:
            ICodec =
            protocol.getCodec(TypeCodecInfo(Boolean::class, false)
            )

    private var
            _initLogger_fromStandaloneTutorialCodec:
            ICodec =
            protocol.getCodec(TypeCodecInfo(Boolean::class, false)
            )

    private var
            _logFormAction_actionCodec:
            ICodec =
            protocol.getCodec(EnumCodecInfo(RegistrationUXFormAction::class,
            false))

    private var
            _logFormAction_additionalCountCodec:
            ICodec =
            protocol.getCodec(TypeCodecInfo(Int::class, false)
            )

    private var
            _logNavigationStart_destinationCodec:
            ICodec =
            protocol.getCodec(EnumCodecInfo(RegistrationUXScreen::class, false))

    public fun initLogger(
            
            applicationStartTime: String,
            

            fromTutorial: Boolean,
            

            fromStandaloneTutorial: Boolean,
            ) {
        
        // Fields are encoded in parameter order: the start time, then the two tutorial flags. The
        // reading side must decode them in that same order.
        _initLogger_applicationStartTimeCodec.encode(protocolBuffer,
        applicationStartTime)
        
        _initLogger_fromTutorialCodec.encode(protocolBuffer,
        fromTutorial)
        
        _initLogger_fromStandaloneTutorialCodec.encode(protocolBuffer,
        fromStandaloneTutorial)
        
        // Throws NullPointerException if no current object is set or it has no space.
        val command =
        SpaceCommand(Model.currentObject!!.id,
        _initLoggerId,
        protocolBuffer)
        val space =
        Model.currentObject!!.space!!
        // The buffer is flipped only after every field is written and the command is built. It is
        // cleared after sending so the next call writes into an empty buffer.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    public fun logFormAction(
            
            action: RegistrationUXFormAction,
            

            additionalCount: Int,
            ) {
        
        _logFormAction_actionCodec.encode(protocolBuffer,
        action)
        
        _logFormAction_additionalCountCodec.encode(protocolBuffer,
        additionalCount)
        
        val command =
        SpaceCommand(Model.currentObject!!.id,
        _logFormActionId,
        protocolBuffer)
        val space =
        Model.currentObject!!.space!!
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Encodes nothing, so the command carries only the object id and method id with an empty
     * payload.
     */
    public fun logNavigationFinish() {
        
        val command =
        SpaceCommand(Model.currentObject!!.id,
        _logNavigationFinishId,
        protocolBuffer)
        val space =
        Model.currentObject!!.space!!
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Sends the destination screen as a single enum field.
     */
    public fun logNavigationStart(
            
            destination: RegistrationUXScreen,
            ) {
        
        _logNavigationStart_destinationCodec.encode(protocolBuffer,
        destination)
        
        val command =
        SpaceCommand(Model.currentObject!!.id,
        _logNavigationStartId,
        protocolBuffer)
        val space =
        Model.currentObject!!.space!!
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
