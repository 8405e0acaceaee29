package com.microchip.mplab.modules.pcg.core.events;

/**
 * Stand-in for the code generator host's API: the receiver of a viewer's events.
 */
public interface ViewerEventListener {
    void viewerChanged(ViewerEvent ve);
}
