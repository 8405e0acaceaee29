package com.microchip.mplab.modules.pcg.core.models;

import com.microchip.mplab.modules.pcg.core.elements.Setting;

import javax.swing.DefaultComboBoxModel;

/**
 * Stand-in for the code generator host's API: a setting's option names for a combo box, the
 * first one selected.
 */
public class SettingComboBoxModel extends DefaultComboBoxModel<String> {
    public SettingComboBoxModel(Setting setting) {
        super(setting.getOptions().toArray(new String[0]));
    }
}
