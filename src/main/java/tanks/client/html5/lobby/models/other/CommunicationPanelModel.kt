/*
 * Registers CommunicationPanelModelBase as it is, with no additions of its own.
 */
package tanks.client.html5.lobby.models.other

import projects.tanks.multiplatform.chat.models.CommunicationPanelModelBase

class CommunicationPanelModel : CommunicationPanelModelBase()
