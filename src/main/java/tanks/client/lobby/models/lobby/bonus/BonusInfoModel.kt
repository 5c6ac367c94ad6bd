/*
 * Lobby binding for the bonus info model, adding no behaviour to its base.
 */
package tanks.client.lobby.models.lobby.bonus

import projects.tanks.multiplatform.panel.model.bonus.showing.info.BonusInfoModelBase

class BonusInfoModel : BonusInfoModelBase()
