package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

/**
 * Asks the server for the garage items; the lobby layout model sends the request.
 */
class LoadGarageItemsRequest : Action
