// Stand-in for Mojang DataFixerUpper's DynamicOps.
package com.mojang.serialization;

/**
 * Declares no operations, unlike DataFixerUpper's, which defines them all.
 */
public interface DynamicOps<T> {}
