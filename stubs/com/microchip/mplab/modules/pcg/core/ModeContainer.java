package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Stand-in for the code generator host's API: the frame the host puts around a mode's viewer. Its
 * header shows the initializers and sends the "action" events the mode handles; the viewer lays
 * itself out in the panel getIt() returns.
 */
public class ModeContainer extends JPanel {
    private final JPanel header = new JPanel();
    private final JPanel it = new JPanel();
    private final JComboBox<String> initializerBox = new JComboBox<>();
    private final JButton addButton = new JButton("Add");
    private final JButton removeButton = new JButton("Remove");
    private final JTextField nameField = new JTextField(12);
    private final JTextField commentField = new JTextField(20);
    private final List<ViewerEventListener> listeners = new ArrayList<>();
    private List<Initializer> initializers = new ArrayList<>();
    private boolean updating;

    public ModeContainer() {
        initializerBox.setPrototypeDisplayValue("initializerNew10");
        header.add(new JLabel("Initializer:"));
        header.add(initializerBox);
        header.add(addButton);
        header.add(removeButton);
        header.add(new JLabel("Name:"));
        header.add(nameField);
        header.add(new JLabel("Comment:"));
        header.add(commentField);
        //---the header's controls send what the user does, not what setSelectedInitializer shows---//
        initializerBox.addItemListener(e -> {
            if (!updating && ItemEvent.SELECTED == e.getStateChange()) {
                fireViewerEvent("action", "initializerChanged", initializerBox.getSelectedIndex());
            }
        });
        addButton.addActionListener(e -> fireViewerEvent("action", "addInitializer", ""));
        removeButton.addActionListener(e -> fireViewerEvent("action", "removeInit", ""));
        nameField.addActionListener(e -> {
            fireViewerEvent("action", "initializerNameChanged", nameField.getText());
            setSelectedInitializer(initializerBox.getSelectedIndex());
        });
        commentField.addActionListener(e -> fireViewerEvent("action", "initializerComment", commentField.getText()));
    }

    public JPanel getIt() {
        return it;
    }

    public void relayout() {
        removeAll();
        setLayout(new BorderLayout());
        add(header, BorderLayout.NORTH);
        add(it, BorderLayout.CENTER);
        revalidate();
    }

    public void setInitializers(List<Initializer> initializers) {
        this.initializers = initializers;
        setSelectedInitializer(0);
    }

    /**
     * Shows the initializer without sending an event.
     */
    public void setSelectedInitializer(int index) {
        updating = true;
        DefaultComboBoxModel<String> names = new DefaultComboBoxModel<>();
        for (Initializer initializer : initializers) {
            names.addElement(initializer.getName());
        }
        initializerBox.setModel(names);
        if (index >= 0 && index < initializers.size()) {
            initializerBox.setSelectedIndex(index);
            nameField.setText(initializers.get(index).getName());
            commentField.setText(initializers.get(index).getComment());
        }
        removeButton.setEnabled(initializers.size() > 1);
        updating = false;
    }

    public void addViewerListener(ViewerEventListener listener) {
        listeners.add(listener);
    }

    public void removeViewerListener(ViewerEventListener listener) {
        listeners.remove(listener);
    }

    protected void fireViewerEvent(String type, String property, Object value) {
        ViewerEvent event = new ViewerEvent(type, property, value);
        for (ViewerEventListener listener : new ArrayList<>(listeners)) {
            listener.viewerChanged(event);
        }
    }

    protected void cleanUp() {
        listeners.clear();
        initializers = new ArrayList<>();
    }
}
