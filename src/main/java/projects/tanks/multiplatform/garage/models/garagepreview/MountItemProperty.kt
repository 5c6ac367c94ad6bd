/*
 * Chassis and weapon traits, decoded as a list in GaragePreviewModelBase.
 */
package projects.tanks.multiplatform.garage.models.garagepreview

enum class MountItemProperty {

    TRACKED_CHASSIS,

    HOVER_CHASSIS,

    ROTATING_WEAPON,

    ELEVATING_WEAPON,

    FIXED_WEAPON

}
