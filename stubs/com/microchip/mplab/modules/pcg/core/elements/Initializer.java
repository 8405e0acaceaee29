package com.microchip.mplab.modules.pcg.core.elements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the code generator host's API: one named set of register values that the generated
 * code writes. Setting names and aliases are the same strings here.
 */
public class Initializer {
    private String name;
    private String comment = "";
    private final List<RegisterInterface> registers = new ArrayList<>();

    public Initializer(String name) {
        this.name = name;
    }

    public void add(RegisterInterface register) {
        registers.add(register);
    }

    public List<RegisterInterface> getRegisters() {
        return registers;
    }

    private RegisterInterface registerOf(String alias) {
        for (RegisterInterface register : registers) {
            if (null != register.getRegister().getSettingByAlias(alias)) {
                return register;
            }
        }
        throw new IllegalArgumentException(name + " has no setting " + alias);
    }

    public void setOptionByAlias(String alias, String option) {
        RegisterInterface register = registerOf(alias);
        register.setValue(register.getRegister().getSettingByAlias(alias).encode(register.getValue(), option));
    }

    public void setOption(String settingName, String option) {
        setOptionByAlias(settingName, option);
    }

    public String getOptionByAlias(String alias) {
        RegisterInterface register = registerOf(alias);
        return register.getRegister().getSettingByAlias(alias).decode(register.getValue());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Returns base when no initializer has that name, else the first free of base1, base2...
     */
    public static String getInitializerUniqueName(String base, List<Initializer> initializers) {
        String name = base;
        for (int i = 1; isNameUsed(name, initializers); i++) {
            name = base + i;
        }
        return name;
    }

    private static boolean isNameUsed(String name, List<Initializer> initializers) {
        for (Initializer initializer : initializers) {
            if (initializer.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
