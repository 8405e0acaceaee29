package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.events.PCGEventListener;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the code generator host's API: the base of a module's operating mode, with the host
 * services a mode calls. Alerts are kept per mode and printed as the host's notifications.
 */
public abstract class ModuleMode implements PCGEventListener {
    protected Module moduleBase;
    private final String modeName;
    private final Map<Integer, String> alerts = new TreeMap<>();

    public ModuleMode(Module moduleBase, String modeName) {
        this.moduleBase = moduleBase;
        this.modeName = modeName;
    }

    public ModuleData getModuleData() {
        return moduleBase.getModuleData();
    }

    public String getModuleName() {
        return moduleBase.getModuleName();
    }

    public String getModeName() {
        return modeName;
    }

    public void reportAlert(int id, String message) {
        if (!message.equals(alerts.put(id, message))) {
            PCGManager.log("alert " + getModuleName() + " #" + id + ": " + message);
        }
    }

    public void removeAlert(int id) {
        if (null != alerts.remove(id)) {
            PCGManager.log("alert " + getModuleName() + " #" + id + " cleared");
        }
    }

    public Map<Integer, String> getAlerts() {
        return Collections.unmodifiableMap(alerts);
    }

    public void addToGenerateList() {
        PCGManager.getManager().getGenerateList().add(this);
    }

    public void removeFromGenerateList() {
        PCGManager.getManager().getGenerateList().remove(this);
    }

    /**
     * The stand-in shows one mode at a time, so it only notes the request.
     */
    public void needsFocus() {
        PCGManager.log(getModuleName() + " asks for focus");
    }

    public boolean requestModule(String name, String modeName, ModuleMode requester) {
        return PCGManager.getManager().requestModule(name, modeName, requester);
    }

    public boolean usesModule(String name) {
        return PCGManager.getManager().isModuleHeldBy(name, this);
    }

    public void releaseModule(String name, ModuleMode requester) {
        PCGManager.getManager().releaseModule(name, requester);
    }

    public abstract String pinAllocated(Pin pin);

    public abstract void pinDeallocated(Pin pin);

    public abstract ModeContainer getViewer();

    public abstract void enableMode();

    public abstract void additionalActions();

    public abstract void cleanUp();

    public abstract SaveConfigurationData getSaveConfiguration();

    public abstract String getConfigurationDescription();

    public abstract void codeGenerationSuccessful();

    public abstract void codeGenerationFailed();

    public abstract ModuleConfigurationModel getDataModel();

    public abstract String reloadConfiguration(ReloadModuleData data);

    public abstract String getCTemplate();

    public abstract String getHTemplate();
}
