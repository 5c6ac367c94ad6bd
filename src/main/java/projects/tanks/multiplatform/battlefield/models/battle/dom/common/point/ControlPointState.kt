/*
 * Defines the three values of ClientPointData.state: RED, BLUE and NEUTRAL.
 */
package projects.tanks.multiplatform.battlefield.models.battle.dom.common.point

enum class ControlPointState {
    RED,BLUE,NEUTRAL;

}
