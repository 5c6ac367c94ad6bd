package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.commons.models.alert.AlertModelBase

/**
 * Any text passed to show is dropped; nothing is displayed.
 */
public class AlertModel : AlertModelBase() {
	// Alerts are ignored on this client
	override fun show(text: String){
  }
}
