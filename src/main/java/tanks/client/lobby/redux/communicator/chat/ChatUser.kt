/*
 * Identifies a chat user by a numeric id and a uid string, along with a rank.
 */
package tanks.client.lobby.redux.communicator.chat

data class ChatUser(
  val userId: Long,
  val uid: String,
  val rank: Int
)
