package com.galdaren.arkguidecraft.helper;

/**
 * Has no fields or methods beyond this no-argument constructor.
 */
public class StatsDinoCalculator {

    public StatsDinoCalculator() {
        // Empty constructor also is useful
    }
}
