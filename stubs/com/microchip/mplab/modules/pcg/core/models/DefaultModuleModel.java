package com.microchip.mplab.modules.pcg.core.models;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the code generator host's API: a module's initializers and the selected one, index 0
 * until another is selected. The templates read name, instance and initializers from it.
 */
public class DefaultModuleModel implements ModuleConfigurationModel {
    private final String name;
    private final String instance;
    private final List<Initializer> initializers = new ArrayList<>();
    private int selected;

    public DefaultModuleModel(String name, String instance) {
        this.name = name;
        this.instance = instance;
    }

    public String getName() {
        return name;
    }

    public String getInstance() {
        return instance;
    }

    public void addInitializer(Initializer initializer) {
        initializers.add(initializer);
    }

    @Override
    public List<Initializer> getInitializers() {
        return initializers;
    }

    public Initializer getSelectedInitializer() {
        return initializers.get(selected);
    }

    public int getSelectedInitializerIndex() {
        return selected;
    }

    public void setSelectedInitializer(int index) {
        selected = index;
    }

    /**
     * The initializer before the removed one becomes the selected one.
     */
    public void removeSelectedInitializer() {
        initializers.remove(selected);
        selected = Math.max(0, selected - 1);
    }

    public void setSelectedInitializerName(String initializerName) {
        getSelectedInitializer().setName(initializerName);
    }

    public void setSelectedInitializerComment(String comment) {
        getSelectedInitializer().setComment(comment);
    }

    public void updateSelectedInitializerByAlias(String alias, String option) {
        getSelectedInitializer().setOptionByAlias(alias, option);
    }

    public boolean anyInitializerUsesByAlias(String alias, String option) {
        for (Initializer initializer : initializers) {
            if (initializer.getOptionByAlias(alias).equals(option)) {
                return true;
            }
        }
        return false;
    }

    public boolean anyInitializerExceptSelectedUsesByAlias(String alias, String option) {
        for (int i = 0; i < initializers.size(); i++) {
            if (i != selected && initializers.get(i).getOptionByAlias(alias).equals(option)) {
                return true;
            }
        }
        return false;
    }

    public void cleanUp() {
        initializers.clear();
        selected = 0;
    }
}
