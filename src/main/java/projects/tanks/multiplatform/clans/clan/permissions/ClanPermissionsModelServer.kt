/*
 * Sends permission changes for the current clan object to the server, encoding a Long and a
 * ClanPermission into the shared model buffer as a SpaceCommand.
 */
package projects.tanks.multiplatform.clans.clan.permissions

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

public class ClanPermissionsModelServer(model: IModel) {

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  val _setPermissionForUserId: Long = 1923257295373322726

  private var model: IModel = model

  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

  private lateinit var _setPermissionForUser_userIdCodec: ICodec

  private lateinit var _setPermissionForUser_permissionCodec: ICodec

  init {
    _setPermissionForUser_userIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    _setPermissionForUser_permissionCodec = protocol.getCodec(EnumCodecInfo(ClanPermission::class, false))
  }

  fun setPermissionForUser(userId: Long, permission: ClanPermission) {
    // Arguments are written in parameter order, userId first, then permission.
    _setPermissionForUser_userIdCodec.encode(protocolBuffer, userId)
    _setPermissionForUser_permissionCodec.encode(protocolBuffer, permission)
    // Model.currentObject supplies both the target object id and its space, so this must be called
    // while it refers to the intended clan object.
    val command = SpaceCommand(Model.currentObject.id, _setPermissionForUserId, protocolBuffer)
    val space = Model.currentObject.space
    // The buffer is flipped after encoding and before sending, then cleared afterwards so the next
    // call writes into an empty shared buffer.
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }

}
