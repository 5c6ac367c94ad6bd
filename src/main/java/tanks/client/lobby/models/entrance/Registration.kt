/*
 * Declares one operation that gets a uid the server accepts and hands it to a callback.
 */
package tanks.client.lobby.models.entrance

interface Registration {
    fun generateUniqueUidAndRegisterUser(onGeneratedUid: (String) -> Unit)
}
