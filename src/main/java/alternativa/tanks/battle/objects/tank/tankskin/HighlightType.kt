/*
 * Highlight kinds a tank can show, each overriding color with its own packed color integer.
 */
package alternativa.tanks.battle.objects.tank.tankskin

enum class HighlightType {
    Target {
        override val color: Int
            get() = 0xFF0000
    },
    Ally {
        override val color: Int
            get() = 0xFF
    },
    Radar {
        override val color: Int
            get() = 0xDDDD00
    };

    abstract val color: Int
}
