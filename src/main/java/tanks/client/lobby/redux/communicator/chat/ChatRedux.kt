/*
 * Holds a file-private limit of 100 on how many chat messages are displayed.
 */
package tanks.client.lobby.redux.communicator.chat

private const val AMOUNT_OF_MESSAGES_DISPLAYED = 100
