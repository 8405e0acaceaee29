package com.microchip.mplab.modules.pcg.core.elements;

/**
 * Stand-in for the code generator host's API: the value of one register in one initializer.
 */
public class RegisterInterface {
    private final Register register;
    private int value;

    RegisterInterface(Register register, int value) {
        this.register = register;
        this.value = value;
    }

    public Register getRegister() {
        return register;
    }

    public String getName() {
        return register.getName();
    }

    public int getValue() {
        return value;
    }

    void setValue(int value) {
        this.value = value;
    }

    /**
     * The value as the templates write it, one hex digit for every four bits: 0xA0 on an 8-bit register.
     */
    public String getHexValue() {
        return String.format("0x%0" + (register.getBits() / 4) + "X", value);
    }
}
