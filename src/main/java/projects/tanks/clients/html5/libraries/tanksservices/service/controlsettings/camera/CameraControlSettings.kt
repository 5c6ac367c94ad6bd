/*
 * Camera sensitivity, speed segments and UI flag, whether constant or stored.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.camera

interface CameraControlSettings {

  var xSensitivity: Float
  var ySensitivity: Float

  var segments: java.util.ArrayList<HorizontalSegment>

  var isUiEnabled: Boolean
}
