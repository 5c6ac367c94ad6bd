/*
 * Callbacks for a placement becoming ready and for SDK service errors.
 */
package tanks.client.advertisement

interface MonetizationListener {
  fun onPlacementContentReady(placementId: String)

  fun onError(message: String)
}
