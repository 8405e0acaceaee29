package com.microchip.mplab.modules.pcg.core.models;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;

import java.util.List;

/**
 * Stand-in for the code generator host's API: the data the host reads from a mode, for the
 * templates among others.
 */
public interface ModuleConfigurationModel {
    List<Initializer> getInitializers();
}
