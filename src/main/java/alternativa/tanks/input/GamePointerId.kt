package alternativa.tanks.input

/**
 * Identity of a pointer input. A logical game control (game side); input mappings connect device ids to game ids.
 */
interface GamePointerId
