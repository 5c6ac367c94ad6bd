/*
 * Receives a tracking pixel URL to load, and its empty body loads nothing.
 */
package tanks.client.html5.lobby.models.entrance

import projects.tanks.multiplatform.entrance.model.entrance.trackingshower.TrackingPixelShowingModelBase

class TrackingPixelShowingModel : TrackingPixelShowingModelBase() {

    override fun loadPixel(pixelUrl: String) {
    }

}
