/*
 * Lists the two execution modes kept in block state; each is serialized by the lowercase name that
 * m_7912_ returns.
 */
package com.obvetor.bettercommandblock.block;

import net.minecraft.util.StringRepresentable;

public enum ExecutionMode implements StringRepresentable {
    IMPULSE("impulse"),
    REPEAT("repeat");

    private final String serializedName;

    ExecutionMode(String serializedName) {
        this.serializedName = serializedName;
    }

    /**
     * Toggles between the two values: IMPULSE gives REPEAT and REPEAT gives IMPULSE.
     */
    public ExecutionMode next() {
        return this == IMPULSE ? REPEAT : IMPULSE;
    }

    @Override
    public String m_7912_() {
        return serializedName;
    }
}
