/*
 * Declares nothing itself; everything it does comes from ClanPanelModelBase.
 */
package tanks.client.html5.lobby.models.clan

import projects.tanks.multiplatform.clans.panel.clanpanel.ClanPanelModelBase

class ClanPanelModel : ClanPanelModelBase()
