/*
 * Declares a public class in the model package that has no fields, methods or other members.
 */
package com.syvaza.fileControl.model;

public class ModelToStringTest {
}
