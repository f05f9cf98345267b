/*
 * Empty public class with no fields or methods beyond those inherited from Object.
 */
package com.quarelia.peafowl.data.model.common;

public class CommonModel {
}
