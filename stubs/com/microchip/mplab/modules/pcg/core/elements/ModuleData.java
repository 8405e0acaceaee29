package com.microchip.mplab.modules.pcg.core.elements;

import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the code generator host's API: a module's registers in device order.
 */
public class ModuleData {
    private final List<Register> registers;

    public ModuleData(List<Register> registers) {
        this.registers = registers;
    }

    public Iterator<Register> getRegistersIterator() {
        return registers.iterator();
    }

    public Setting getSettingByAlias(String alias) {
        for (Register register : registers) {
            Setting setting = register.getSettingByAlias(alias);
            if (null != setting) {
                return setting;
            }
        }
        return null;
    }
}
