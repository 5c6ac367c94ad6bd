package tanks.client.lobby.models.lobby.news

import projects.tanks.multiplatform.panel.model.presents.NewPresentsShowingModelBase

/**
 * The mobile lobby has no presents alert; the notification is ignored.
 */
class NewPresentsShowingModel : NewPresentsShowingModelBase() {

    override fun showAlert() {}
}
