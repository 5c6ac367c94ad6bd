package server

import alternativa.protocol.ProtocolBuffer
import alternativa.resources.Resource
import projects.tanks.multiplatform.panel.model.profile.rename.AndroidRenameCC

/**
 * The user's rename (AndroidRenameModel on the lobby object): on for the accounts the start data
 * names ([HomeJobsData.renameAccounts]), once a session. A name that a user or an account holds
 * (as the uid check, [PanelFriends], finds it) fails (`renameFail`); any other is the user's new
 * name (`renameSuccessful`, and UserPropertiesModel's `updateUid`).
 */
class LobbyRename(
        connection: GameConnection,
        private val startData: StartData,
        uid: String,
        private val userId: Long
) : PanelCalls(connection), PanelPart {

    private var enabled = uid in startData.homeJobs.renameAccounts

    override val models = listOf(ANDROID_RENAME_MODEL)

    override val constructorData: List<Pair<Long, Any>>
        get() = listOf(ANDROID_RENAME_MODEL to AndroidRenameCC(enabled))

    override val resources: List<Resource> = emptyList()

    override fun answer(objectId: Long, methodId: Long, arguments: ProtocolBuffer): Boolean {
        if (objectId != userId || methodId != RENAME) {
            return false
        }
        val newUid = string(arguments)
        val taken = startData.lobby.users.any { it.uid == newUid } || startData.passwordOf(newUid) != null
        if (!enabled || taken) {
            connection.call(userId, RENAME_FAIL)
        } else {
            enabled = false
            connection.call(userId, RENAME_SUCCESSFUL)
            connection.call(userId, UPDATE_UID) { string(newUid) }
        }
        return true
    }

    private companion object {
        const val ANDROID_RENAME_MODEL = 6354428694367113350L

        // AndroidRenameModel
        const val RENAME = 4618195956704709407L
        const val RENAME_FAIL = 3478937145231606249L
        const val RENAME_SUCCESSFUL = 3544626612976749869L

        // UserPropertiesModel
        const val UPDATE_UID = 848734776772436751L
    }
}
