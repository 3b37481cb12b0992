/*
 * Stand-in for CDT UI's factory of token stores, handed through to secondary language scanners.
 */
package org.eclipse.cdt.ui.text;

public interface ITokenStoreFactory {
}
