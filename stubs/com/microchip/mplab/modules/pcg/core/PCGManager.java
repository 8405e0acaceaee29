package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.Setting;
import com.microchip.mplab.modules.pcg.core.events.PCGEventListener;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Stand-in for the code generator host: the host for one sample device read from the data beside
 * this file, with its pins, the modules it grants, its listeners, the generate list and the code
 * generation. It prints what it grants and takes back, as the host's log.
 */
public class PCGManager {
    private static PCGManager manager;

    private final Properties device = new Properties();
    private final Map<String, Pin> heldPins = new TreeMap<>();
    private final Map<String, String> grantedModules = new TreeMap<>();
    private final Map<String, ModuleMode> moduleHolders = new TreeMap<>();
    private final List<PCGEventListener> listeners = new ArrayList<>();
    private final Set<ModuleMode> generateList = new LinkedHashSet<>();

    private PCGManager(String deviceName) throws IOException {
        try (InputStream in = PCGManager.class.getResourceAsStream(deviceName + ".properties")) {
            if (null == in) {
                throw new IOException("no sample device " + deviceName);
            }
            device.load(in);
        }
    }

    /**
     * Opens a device afresh: nothing is granted, listened to or to be generated.
     */
    public static PCGManager open(String deviceName) throws IOException {
        manager = new PCGManager(deviceName);
        log("device " + deviceName + " opened");
        return manager;
    }

    /**
     * The host of the device opened last, else of the device named by the system property
     * pcg.device (mcu08 when unset).
     */
    public static PCGManager getManager() {
        if (null == manager) {
            try {
                open(System.getProperty("pcg.device", "mcu08"));
            }
            catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return manager;
    }

    static void log(String message) {
        System.out.println("[host] " + message);
    }

    public String getDeviceFamily() {
        return device.getProperty("family");
    }

    private static List<String> list(String value) {
        return value.isEmpty() ? new ArrayList<String>() : Arrays.asList(value.split(","));
    }

    public Module getModule(String name) {
        String registerNames = device.getProperty("module." + name);
        if (null == registerNames) {
            throw new IllegalArgumentException("the device has no module " + name);
        }
        List<Register> registers = new ArrayList<>();
        for (String registerName : list(registerNames)) {
            List<String> register = list(device.getProperty("register." + registerName));
            List<Setting> settings = new ArrayList<>();
            for (String key : new TreeSet<>(device.stringPropertyNames())) {
                List<String> setting = list(device.getProperty(key));
                if (key.startsWith("setting.") && setting.get(0).equals(registerName)) {
                    settings.add(new Setting(key.substring(8), Integer.parseInt(setting.get(1)),
                            Integer.parseInt(setting.get(2)), setting.subList(3, setting.size())));
                }
            }
            registers.add(new Register(registerName, Integer.parseInt(register.get(0)),
                    Integer.decode(register.get(1)), settings));
        }
        return new Module(name, new ModuleData(registers));
    }

    public void addPCGListener(PCGEventListener listener) {
        listeners.add(listener);
    }

    public void removePCGListener(PCGEventListener listener) {
        listeners.remove(listener);
    }

    public List<PCGEventListener> getPCGListeners() {
        return listeners;
    }

    //---pins: a device pin may carry several functions, and one module holds it for one of them---//
    private String freePinFor(String function) {
        for (String key : new TreeSet<>(device.stringPropertyNames())) {
            if (key.startsWith("pin.") && list(device.getProperty(key)).contains(function)
                    && !heldPins.containsKey(key.substring(4))) {
                return key.substring(4);
            }
        }
        return null;
    }

    public boolean isPinAvailable(String function, Module module) {
        return null != freePinFor(function);
    }

    public Pin requestPin(String function, Module module) {
        String pinName = freePinFor(function);
        if (null == pinName) {
            return null;
        }
        Pin pin = new Pin(pinName, function, module.getModuleName());
        heldPins.put(pinName, pin);
        log("pin " + pinName + " granted to " + module.getModuleName() + " as " + function);
        return pin;
    }

    public void releasePin(Pin pin) {
        if (heldPins.remove(pin.getName(), pin)) {
            log("pin " + pin.getName() + " (" + pin.getFunctionName() + ") taken back from " + pin.getModuleName());
        }
    }

    public List<Pin> getHeldPins() {
        return new ArrayList<>(heldPins.values());
    }

    /**
     * The pin manager locks a function's pin to the mode's module, the one the module holds already
     * or a free one, and tells the mode.
     */
    public Pin lockPin(String function, ModuleMode mode) {
        Pin pin = heldPin(function, mode);
        if (null == pin) {
            pin = requestPin(function, mode.moduleBase);
        }
        if (null == pin) {
            log("no free pin for " + function);
            return null;
        }
        mode.pinAllocated(pin);
        log("pin table: " + pin);
        return pin;
    }

    /**
     * The pin manager unlocks a function's pin that the mode's module holds, and tells the mode.
     */
    public void unlockPin(String function, ModuleMode mode) {
        Pin pin = heldPin(function, mode);
        if (null != pin) {
            releasePin(pin);
            mode.pinDeallocated(pin);
        }
    }

    private Pin heldPin(String function, ModuleMode mode) {
        for (Pin pin : heldPins.values()) {
            if (pin.getFunctionName().equals(function) && pin.getModuleName().equals(mode.getModuleName())) {
                return pin;
            }
        }
        return null;
    }

    //---modules other modes ask for, by name and with the mode they are wanted in---//
    boolean requestModule(String name, String modeName, ModuleMode requester) {
        if (!device.containsKey("module." + name)) {
            return false;
        }
        grantedModules.put(name, null == modeName ? "" : modeName);
        moduleHolders.put(name, requester);
        log("module " + name + (null == modeName ? "" : " in " + modeName) + " granted to " + requester.getModuleName());
        return true;
    }

    boolean isModuleHeldBy(String name, ModuleMode mode) {
        return mode == moduleHolders.get(name);
    }

    void releaseModule(String name, ModuleMode requester) {
        if (isModuleHeldBy(name, requester)) {
            grantedModules.remove(name);
            moduleHolders.remove(name);
            log("module " + name + " taken back from " + requester.getModuleName());
        }
    }

    /**
     * Each granted module and the mode it was asked for in ("" for none).
     */
    public Map<String, String> getGrantedModules() {
        return grantedModules;
    }

    public Set<ModuleMode> getGenerateList() {
        return generateList;
    }

    /**
     * Generates the modes on the generate list into the folder: their two templates through
     * FreeMarker over their data model, as module.c and module.h in lower case. Returns the files written.
     */
    public List<File> generate(File folder) throws IOException {
        Configuration configuration = new Configuration(Configuration.VERSION_2_3_34);
        List<File> written = new ArrayList<>();
        for (ModuleMode mode : new ArrayList<>(generateList)) {
            String cCode;
            String hCode;
            try {
                cCode = process(configuration, mode, mode.getCTemplate());
                hCode = process(configuration, mode, mode.getHTemplate());
            }
            catch (IOException | TemplateException e) {
                log("code generation of " + mode.getModuleName() + " failed: " + e.getMessage());
                mode.codeGenerationFailed();
                continue;
            }
            String base = mode.getModuleName().toLowerCase();
            written.add(Files.write(new File(folder, base + ".c").toPath(), cCode.getBytes(StandardCharsets.UTF_8)).toFile());
            written.add(Files.write(new File(folder, base + ".h").toPath(), hCode.getBytes(StandardCharsets.UTF_8)).toFile());
            mode.codeGenerationSuccessful();
        }
        return written;
    }

    private static String process(Configuration configuration, ModuleMode mode, String path)
            throws IOException, TemplateException {
        InputStream in = mode.getClass().getResourceAsStream(path);
        if (null == in) {
            throw new IOException("no template " + path);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            StringWriter out = new StringWriter();
            new Template(path, reader, configuration).process(mode.getDataModel(), out);
            return out.toString();
        }
    }
}
