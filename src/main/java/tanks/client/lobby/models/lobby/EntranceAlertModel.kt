/*
 * Client side of the entrance alert model; the image, header and text it receives are not
 * displayed here.
 */
package tanks.client.lobby.models.lobby

import alternativa.resources.types.LocalizedImageResource

import projects.tanks.multiplatform.panel.model.alerts.entrancealert.EntranceAlertModelBase

class EntranceAlertModel : EntranceAlertModelBase() {
    override fun showAlert(image: LocalizedImageResource, header: String, text: String) {

    }
}
