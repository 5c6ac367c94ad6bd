/*
 * Bonus item model with no added behaviour, declared open so it can be subclassed.
 */
package tanks.client.lobby.models.lobby.bonus

import projects.tanks.multiplatform.panel.model.bonus.showing.items.BonusItemModelBase

open class BonusItemModel : BonusItemModelBase()
