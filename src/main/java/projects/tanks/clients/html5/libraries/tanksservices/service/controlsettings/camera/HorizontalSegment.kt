/*
 * One camera segment: a delta threshold with the coefficient it applies.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.camera

data class HorizontalSegment(val delta: Float, val coefficient: Float)
