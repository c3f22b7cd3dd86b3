/*
 * Immutable holder of two strings, first and second.
 */
package app.nativead

class StringPair(val first: String, val second: String)
