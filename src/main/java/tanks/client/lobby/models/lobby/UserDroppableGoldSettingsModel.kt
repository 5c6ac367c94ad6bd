/*
 * UserDroppableGoldSettingsModelBase is used unchanged; this subclass overrides and adds nothing.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.panel.model.droppablegold.UserDroppableGoldSettingsModelBase

class UserDroppableGoldSettingsModel : UserDroppableGoldSettingsModelBase()
