/*
 * Lobby binding for the bonus image showing model, adding nothing to its base.
 */
package tanks.client.lobby.models.lobby.bonus

import projects.tanks.multiplatform.panel.model.bonus.showing.image.BonusImageShowingModelBase

class BonusImageShowingModel : BonusImageShowingModelBase()
