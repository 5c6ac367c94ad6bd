package alternativa.tanks.battle.weapons.types.shaft.components

import tanks.client.android.ui.extension.dpi

object ShaftAimingSettings {
    // 0.34906584 рад = 20 градусов, делится на dpi экрана
    val xSensitivity = 0.34906584f / dpi
    val ySensitivity = 0.34906584f / dpi
}
