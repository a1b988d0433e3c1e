/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.security.antivirusp.remover.scan.protect.helper;

class EmptyPlaceholder {
}
