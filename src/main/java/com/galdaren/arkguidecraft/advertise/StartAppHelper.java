/*
 * Declares an empty public class with no fields or methods.
 */
package com.galdaren.arkguidecraft.advertise;

public class StartAppHelper {}
