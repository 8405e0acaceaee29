package com.microchip.mplab.modules.pcg.core.elements;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Stand-in for the code generator host's API: a saved configuration read back for a mode's reload,
 * from the file that SaveConfigurationData.store() wrote.
 */
public class ReloadModuleData {
    private final List<ReloadedInitializer> initializers = new ArrayList<>();

    public ReloadModuleData(File file) throws IOException {
        Properties in = new Properties();
        try (InputStream stream = new FileInputStream(file)) {
            in.load(stream);
        }
        for (int i = 0; in.containsKey("initializer." + i + ".name"); i++) {
            String prefix = "initializer." + i + ".";
            ReloadedInitializer initializer = new ReloadedInitializer(in.getProperty(prefix + "name"),
                    in.getProperty(prefix + "comment", ""));
            for (String key : in.stringPropertyNames()) {
                if (key.startsWith(prefix + "setting.")) {
                    initializer.options.put(key.substring(prefix.length() + 8), in.getProperty(key));
                }
            }
            initializers.add(initializer);
        }
    }

    public Iterator<ReloadedInitializer> getInitializersIterator() {
        return initializers.iterator();
    }

    public static class ReloadedInitializer {
        private final String name;
        private final String comment;
        private final TreeMap<String, String> options = new TreeMap<>();

        ReloadedInitializer(String name, String comment) {
            this.name = name;
            this.comment = comment;
        }

        public String getName() {
            return name;
        }

        public String getComment() {
            return comment;
        }

        public Iterator<String> getSettings() {
            return options.keySet().iterator();
        }

        public String getOption(String settingName) {
            return options.get(settingName);
        }
    }
}
