/*
 * Adds nothing, so every member comes from PresentsSettingsModelBase unchanged.
 */
package tanks.client.html5.lobby.models.other

import projects.tanks.multiplatform.panel.model.presents.PresentsSettingsModelBase

class PresentsSettingsModel : PresentsSettingsModelBase()
