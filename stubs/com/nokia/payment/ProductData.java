/*
 * Stand-in for Nokia In-App Payment's ProductData; no member of it is used.
 */
package com.nokia.payment;

public class ProductData {
}
