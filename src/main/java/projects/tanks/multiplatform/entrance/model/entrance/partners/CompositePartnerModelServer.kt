/*
 * Encodes client-to-server calls for the composite partner model and sends each one as a command
 * on the current object's space. Each method writes its arguments, in parameter order, into the
 * shared Model.modelProtocolBuffer using one codec per argument. It then builds a SpaceCommand
 * tagged with the current object's id and a fixed method id, flips the buffer, sends the command
 * and clears the buffer. Model.currentObject must be set whenever a method runs, because it is
 * dereferenced with !!, which throws if it is null.
 */
package projects.tanks.multiplatform.entrance.model.entrance.partners

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import platform.multiplatform.core.general.socialnetwork.types.LoginParameters

class CompositePartnerModelServer(private var model: IModel) {
    private val protocol : IProtocol by ServiceDelegate ()

    val _bindAccountId = 5502663637165183425L
    val _finishRegistrationId = 639108235158074053L
    val _loadPartnerObjectOnClientId = 7235053036679894364L
    val _loginViaPartnerId = 5542522814615990068L
    val _socialNetworkAssociationsId = 2045663294076292L

    /**
     * The buffer is shared through Model rather than owned here, so calls must not interleave:
     * encoding a second call before the first is sent would mix their arguments in one buffer.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    /**
     * All codecs are fetched once at construction, and each argument has its own codec field even
     * where several share the String type.
     */
    private val _bindAccount_uidOrEmailCodec : ICodec  = protocol.getCodec(TypeCodecInfo(String::class, false))
    private val _bindAccount_passwordCodec : ICodec  = protocol.getCodec(TypeCodecInfo(String::class, false))
    private val _finishRegistration_uidCodec : ICodec  = protocol.getCodec(TypeCodecInfo(String::class, false))
    private val _finishRegistration_domainCodec : ICodec  = protocol.getCodec(TypeCodecInfo(String::class, false))
    private val _loadPartnerObjectOnClient_partnerIdCodec : ICodec  = protocol.getCodec(TypeCodecInfo(String::class, false))
    private val _loginViaPartner_partnerIdCodec : ICodec  = protocol.getCodec(TypeCodecInfo(String::class, false))
    private val _loginViaPartner_urlParamsCodec : ICodec  = protocol.getCodec(TypeCodecInfo(LoginParameters::class, false))
    private val _socialNetworkAssociations_socialNetworkAssociationsCodec : ICodec  = protocol.getCodec(TypeCodecInfo(String::class, false))

    /**
     * Writes the account identifier and then the password, and the receiver must read them in that
     * same order.
     */
    fun bindAccount (uidOrEmail: String, password: String) {
        _bindAccount_uidOrEmailCodec.encode(protocolBuffer, uidOrEmail)
        _bindAccount_passwordCodec.encode(protocolBuffer, password)
        val command = SpaceCommand(Model.currentObject!!.id, _bindAccountId, protocolBuffer)
        val space = Model.currentObject!!.space
        // flip prepares the written bytes to be read by the sender, and clear afterwards resets
        // the buffer so the next call starts empty.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun finishRegistration (uid: String, domain: String) {
        _finishRegistration_uidCodec.encode(protocolBuffer, uid)
        _finishRegistration_domainCodec.encode(protocolBuffer, domain)
        val command = SpaceCommand(Model.currentObject!!.id, _finishRegistrationId, protocolBuffer)
        val space = Model.currentObject!!.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun loadPartnerObjectOnClient (partnerId: String) {
        _loadPartnerObjectOnClient_partnerIdCodec.encode(protocolBuffer, partnerId)
        val command = SpaceCommand(Model.currentObject!!.id, _loadPartnerObjectOnClientId, protocolBuffer)
        val space = Model.currentObject!!.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * urlParams is encoded with the LoginParameters codec, the only argument in these methods that
     * is not a String.
     */
    fun loginViaPartner (partnerId: String, urlParams: LoginParameters) {
        _loginViaPartner_partnerIdCodec.encode(protocolBuffer, partnerId)
        _loginViaPartner_urlParamsCodec.encode(protocolBuffer, urlParams)
        val command = SpaceCommand(Model.currentObject!!.id, _loginViaPartnerId, protocolBuffer)
        val space = Model.currentObject!!.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Follows the same encode, flip, send and clear sequence with a single String argument.
     */
    fun socialNetworkAssociations (socialNetworkAssociations: String) {
        _socialNetworkAssociations_socialNetworkAssociationsCodec.encode(protocolBuffer, socialNetworkAssociations)
        val command = SpaceCommand(Model.currentObject!!.id, _socialNetworkAssociationsId, protocolBuffer)
        val space = Model.currentObject!!.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
