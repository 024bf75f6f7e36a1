package com.obvanex.mahua;

/**
 * Application-wide feature switch.
 */
public final class FeatureFlags {

    /**
     * Compile-time constant, so classes that read it keep the copied value until they are
     * recompiled.
     */
    public static final boolean ENABLED = true;
}
