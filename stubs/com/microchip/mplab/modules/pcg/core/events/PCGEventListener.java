package com.microchip.mplab.modules.pcg.core.events;

/**
 * Stand-in for the code generator host's API: the listener PCGManager.addPCGListener takes.
 */
public interface PCGEventListener {
    void pcgSettingChanged(PCGEvent evt);
}
