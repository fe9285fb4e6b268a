/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pritera.cut.clothes;

class EmptyMarker {

}
