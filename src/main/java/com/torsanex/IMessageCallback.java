/*
 * Declares IMessageCallback, a package-private interface with no methods.
 */
package com.torsanex;

interface IMessageCallback {
}
