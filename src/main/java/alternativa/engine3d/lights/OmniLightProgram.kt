/*
 * Empty internal object with no members or behaviour.
 */
package alternativa.engine3d.lights

internal object OmniLightProgram
