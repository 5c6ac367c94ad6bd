/*
 * Lets any bitmap provider function be wrapped as a GLTexture by BitmapTextureResource, with
 * repeat off by default.
 */
@file:JvmName("TankHudTexturesKt")

package alternativa.tanks.battle.objects.tank.hud

import alternativa.utils.resources.textures.BitmapTextureResource
import alternativa.utils.resources.textures.GLTexture

import android.graphics.Bitmap

fun (() -> Bitmap).getTexture(repeat: Boolean = false): GLTexture = BitmapTextureResource(this, repeat)
