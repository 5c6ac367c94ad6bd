/*
 * Binds PanelModelBase unchanged; no member is overridden or added here.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.panel.model.panel.PanelModelBase

class PanelModel : PanelModelBase()
