package alternativa.engine3d.materials.hud

/**
 * Base of the screen-space materials. A HUD element's material entry draws through its own draw
 * call, so this class declares nothing; it bounds the material type of HudElement and
 * HudMaterialEntry.
 */
abstract class HudMaterial
