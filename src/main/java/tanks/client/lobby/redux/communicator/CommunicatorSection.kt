/*
 * Lists the two sections the communicator panel can show.
 */
package tanks.client.lobby.redux.communicator

enum class CommunicatorSection {
    NEWS,
    CHAT
}
