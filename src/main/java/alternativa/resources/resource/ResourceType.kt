/*
 * Named integer codes for resource kinds, matching the type numbers used for registering
 * factories.
 */
package alternativa.resources.resource

object ResourceType {
    val SWF_LIBRARY = 1
    val SOUND = 4
    val IMAGE = 10
    val SCALABLE_IMAGE = 12
    val TEXTURE = 9
    val MULTIFRAME_TEXTURE = 11
    val LOCALIZED_IMAGE = 13
    val LOCALIZATION = 23
    val EFFECTS = 25
}
