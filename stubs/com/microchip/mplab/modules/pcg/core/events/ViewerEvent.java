package com.microchip.mplab.modules.pcg.core.events;

/**
 * Stand-in for the code generator host's API: what a viewer sends its mode, an "action" of the
 * container's header or a "setting" edited in the viewer.
 */
public class ViewerEvent {
    private final String type;
    private final String property;
    private final Object value;

    public ViewerEvent(String type, String property, Object value) {
        this.type = type;
        this.property = property;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getProperty() {
        return property;
    }

    public Object getValue() {
        return value;
    }
}
