package com.obraro.mobile.shaders.builder

/** Formats the float so that it always has a fractional part, e.g. "1.0" instead of "1". */
fun Float.strWithFract(): String = this.toString().let { if (!it.contains(".")) "$it.0" else it }
