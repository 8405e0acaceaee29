package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.ModuleData;

/**
 * Stand-in for the code generator host's API: a module of the device and its registers.
 */
public class Module {
    private final String moduleName;
    private final ModuleData moduleData;

    public Module(String moduleName, ModuleData moduleData) {
        this.moduleName = moduleName;
        this.moduleData = moduleData;
    }

    public String getModuleName() {
        return moduleName;
    }

    public ModuleData getModuleData() {
        return moduleData;
    }
}
