/*
 * A lazily created, process-wide singleton, returned by getInstance using double-checked locking.
 */
package com.simple.stylish.quick.digit.calculator.utils;

public class AbtConfig {
    /**
     * volatile keeps the unlocked first check from seeing a half-built object.
     */
    private static volatile AbtConfig instance;
    private final String configName = "AbtConfig";

    private AbtConfig() {
    }

    public static AbtConfig getInstance() {
        if (null == instance) {
            synchronized (AbtConfig.class) {
                if (null == instance) {
                    instance = new AbtConfig();
                }
            }
        }
        return instance;
    }
}
