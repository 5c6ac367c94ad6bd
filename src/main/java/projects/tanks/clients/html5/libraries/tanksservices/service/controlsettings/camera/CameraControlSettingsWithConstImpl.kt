/*
 * Fixed camera settings, with sensitivities scaled by dpi and three segments of rising delta and
 * coefficient.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.camera

import tanks.client.android.ui.extension.dpi

class CameraControlSettingsWithConstImpl : CameraControlSettings {

  override var isUiEnabled: Boolean = false
  override var xSensitivity: Float = 140f / dpi
  override var segments = arrayListOf(
      HorizontalSegment(0.01f, 1f), HorizontalSegment(2f, 1.2f), HorizontalSegment(4.5f, 1.5f)
  )

  override var ySensitivity = 0.7f / dpi
}
