/*
 * Declares an empty class with no fields, methods or explicit superclass.
 */
package com.brarino.axiba.activity;

public class GuidActivity {
}
