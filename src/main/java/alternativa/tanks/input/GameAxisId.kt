package alternativa.tanks.input

/**
 * Identity of a axis input. A logical game control (game side); input mappings connect device ids to game ids.
 */
interface GameAxisId
