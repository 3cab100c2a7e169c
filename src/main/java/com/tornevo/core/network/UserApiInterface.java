/*
 * An interface that declares no methods or constants.
 */
package com.tornevo.core.network;

public interface UserApiInterface {
}
