package com.microchip.mplab.modules.pcg.core.elements;

import java.util.List;

/**
 * Stand-in for the code generator host's API: a device register, its reset value and its settings.
 */
public class Register {
    private final String name;
    private final int bits;
    private final int resetValue;
    private final List<Setting> settings;

    public Register(String name, int bits, int resetValue, List<Setting> settings) {
        this.name = name;
        this.bits = bits;
        this.resetValue = resetValue;
        this.settings = settings;
    }

    public String getName() {
        return name;
    }

    public int getBits() {
        return bits;
    }

    public List<Setting> getSettings() {
        return settings;
    }

    Setting getSettingByAlias(String alias) {
        for (Setting setting : settings) {
            if (setting.getName().equals(alias)) {
                return setting;
            }
        }
        return null;
    }

    /**
     * Every call gives a new interface with its own value, starting at the reset value, so each
     * initializer owns its values.
     */
    public RegisterInterface getRegisterInterface() {
        return new RegisterInterface(this, resetValue);
    }
}
