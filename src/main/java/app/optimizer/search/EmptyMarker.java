/*
 * An empty class with no members, fields or behaviour.
 */
package app.optimizer.search;

class EmptyMarker {}
