/*
 * Marker subtype of Variable with no members; Mat2 implements it.
 */
package com.obraro.mobile.shaders.builder.types

interface Matrix : Variable
