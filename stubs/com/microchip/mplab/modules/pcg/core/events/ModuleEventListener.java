package com.microchip.mplab.modules.pcg.core.events;

/**
 * Stand-in for the code generator host's API: the receiver of module events.
 */
public interface ModuleEventListener {
    void moduleChanged(ModuleEvent me);
}
