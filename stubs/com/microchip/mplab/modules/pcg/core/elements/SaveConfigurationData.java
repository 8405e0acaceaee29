package com.microchip.mplab.modules.pcg.core.elements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the code generator host's API: what a mode saves, its initializers and its save
 * properties. store() is the host's part, writing it as a plain properties file.
 */
public class SaveConfigurationData {
    private final List<Initializer> initializers;
    private final Properties saveProperties = new Properties();

    public SaveConfigurationData(List<Initializer> initializers) {
        this.initializers = initializers;
    }

    public void setSaveProperty(String key, String value) {
        saveProperties.setProperty(key, value);
    }

    /**
     * Writes each initializer's name, comment and every setting's option by setting name, then the
     * save properties.
     */
    public void store(File file) throws IOException {
        Properties out = new Properties();
        for (int i = 0; i < initializers.size(); i++) {
            Initializer initializer = initializers.get(i);
            String prefix = "initializer." + i + ".";
            out.setProperty(prefix + "name", initializer.getName());
            out.setProperty(prefix + "comment", initializer.getComment());
            for (RegisterInterface register : initializer.getRegisters()) {
                Iterator<Setting> settings = register.getRegister().getSettings().iterator();
                while (settings.hasNext()) {
                    String settingName = settings.next().getName();
                    out.setProperty(prefix + "setting." + settingName, initializer.getOptionByAlias(settingName));
                }
            }
        }
        for (String key : saveProperties.stringPropertyNames()) {
            out.setProperty("property." + key, saveProperties.getProperty(key));
        }
        try (OutputStream stream = new FileOutputStream(file)) {
            out.store(stream, "module configuration");
        }
    }
}
