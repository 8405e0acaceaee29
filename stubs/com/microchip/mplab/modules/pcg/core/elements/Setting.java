package com.microchip.mplab.modules.pcg.core.elements;

import java.util.List;

/**
 * Stand-in for the code generator host's API: one bit field of a register. Its name is its alias
 * too, and option i is the field value i.
 */
public class Setting {
    private final String name;
    private final int lowBit;
    private final int width;
    private final List<String> options;

    public Setting(String name, int lowBit, int width, List<String> options) {
        this.name = name;
        this.lowBit = lowBit;
        this.width = width;
        this.options = options;
    }

    public String getName() {
        return name;
    }

    public List<String> getOptions() {
        return options;
    }

    /**
     * Returns the register value with this field's bits set to the option's value.
     */
    int encode(int registerValue, String option) {
        int optionValue = options.indexOf(option);
        if (optionValue < 0) {
            throw new IllegalArgumentException(name + " has no option \"" + option + "\"");
        }
        int mask = ((1 << width) - 1) << lowBit;
        return (registerValue & ~mask) | (optionValue << lowBit);
    }

    String decode(int registerValue) {
        return options.get((registerValue >> lowBit) & ((1 << width) - 1));
    }
}
