package com.microchip.mplab.modules.pcg.core.events;

/**
 * Stand-in for the code generator host's API: a change of another module; the stand-in sends none.
 */
public class ModuleEvent {
}
