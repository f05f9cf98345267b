/*
 * Empty public class that declares no fields or methods of its own.
 */
package com.quarelia.peafowl.data.model.common;

public class CommonBase {
}
