/*
 * Empty public class with no fields, constructors or methods.
 */
package com.velroren.pyb.alert;

public class Like {
}
