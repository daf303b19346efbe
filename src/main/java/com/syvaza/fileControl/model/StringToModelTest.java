/*
 * Declares a public class in the model package with no members; it holds no state and runs no
 * code.
 */
package com.syvaza.fileControl.model;

public class StringToModelTest {
}
