package com.microchip.mplab.modules.pcg.core.events;

/**
 * Stand-in for the code generator host's API: a change of the host's own settings; the stand-in sends none.
 */
public class PCGEvent {
}
