/*
 * Callbacks for when an ad in a placement starts and when it finishes.
 */
package tanks.client.advertisement

interface ShowAdListener {
  fun onAdStarted(placementId: String)

  fun onAdFinished(placementId: String, finishState: FinishState)
}
