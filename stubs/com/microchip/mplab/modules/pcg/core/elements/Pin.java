package com.microchip.mplab.modules.pcg.core.elements;

/**
 * Stand-in for the code generator host's API: one device pin carrying one function for one module,
 * as the host grants it, and the set-up the module gives it.
 */
public class Pin {
    public final static int OUTPUT = 0;
    public final static int INPUT = 1;

    private final String name;
    private final String functionName;
    private final String moduleName;
    private String customName;
    private int direction = INPUT;
    private boolean digital;
    private boolean startingValue;
    private boolean wpu;

    public Pin(String name, String functionName, String moduleName) {
        this.name = name;
        this.functionName = functionName;
        this.moduleName = moduleName;
        this.customName = functionName;
    }

    public String getName() {
        return name;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setDigital(boolean digital) {
        this.digital = digital;
    }

    public void setStartingValue(boolean startingValue) {
        this.startingValue = startingValue;
    }

    public void enableWpu(boolean wpu) {
        this.wpu = wpu;
    }

    /**
     * One row of the host's pin table.
     */
    @Override
    public String toString() {
        return name + " " + functionName + " (" + moduleName + "): " + customName
                + ", " + (INPUT == direction ? "input" : "output")
                + ", " + (digital ? "digital" : "analog")
                + ", starts " + (startingValue ? "high" : "low")
                + ", weak pull-up " + (wpu ? "on" : "off");
    }
}
