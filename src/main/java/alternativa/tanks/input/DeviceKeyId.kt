package alternativa.tanks.input

/**
 * Identity of a key input. A physical input of a device (device side); input mappings connect device ids to game ids.
 */
interface DeviceKeyId
