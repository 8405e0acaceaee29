/*
 * Shows and edits one initializer's settings for a modulator mode: a modulator enable box plus
 * four titled groups for the modulation source, the output pin, and the high and low carriers.
 * Data moves both ways. displayCurrentInitializerSettings pushes stored strings into the controls,
 * and each listener turns a user change into a "setting" viewer event with a key and a value from
 * the same word set. The shared displaying flag keeps the combo boxes from sending values back
 * while a display is running. The constructor must build the controls before it colors them or
 * gives the combo boxes their models.
 */
package lantazo;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.Setting;
import com.microchip.mplab.modules.pcg.core.models.SettingComboBoxModel;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;

/**
 * A ModeContainer whose visible controls sit in the settings panel, which initComponents lays onto
 * the container returned by getIt() rather than onto this object.
 */
public class Dsmv1DefaultModeViewer extends ModeContainer
{
    /**
     * Builds the controls, then attaches the initializers, the background color and the three
     * combo box models. The order matters: every control field stays null until initComponents
     * runs, so moving the color or model steps above it would throw NullPointerException. modSrc,
     * highSrc and lowSrc feed the modulation source, high carrier and low carrier boxes, in that
     * order.
     */
    public Dsmv1DefaultModeViewer(List<Initializer> initializers, Setting modSrc , Setting highSrc , Setting lowSrc)
    {
        //Initialize mode components
        initComponents();
        super.relayout();
        //Assign data source
        super.setInitializers(initializers);
        //Set Mode GUI background
        Color bgc = UIManager.getDefaults().getColor("PCG.backgroundColor");
        // If the defaults hold no PCG.backgroundColor entry, getColor returns null, and
        // setBackground(null) makes the component take its parent's background instead.
        this.setBackground(bgc);
        // A JPanel is opaque by default and would paint its own look-and-feel background over this
        // mode's color, so the inner panel gets the same color.
        this.settings.setBackground(bgc);
        
        //set settings source
        this.modSrcBox.setModel(new SettingComboBoxModel(modSrc));
        // Like modSrcBox just above, each carrier box takes its items from a SettingComboBoxModel
        // over its own Setting. The strings later given to setSelectedItem only select something
        // when they equal one of those items.
        this.highCarrierSrcBox.setModel(new SettingComboBoxModel(highSrc));
        this.lowCarrierSrcBox.setModel(new SettingComboBoxModel(lowSrc));
    }
    
    /**
     * Loads one initializer's stored values into the controls. A check box argument checks its box
     * only when it equals "enabled", or "inverted" for the three polarity boxes. Any other text
     * turns the box off, including "disabled", "not inverted" or a different case such as
     * "Enabled". For example, modPol "inverted" checks outputPolarityInverted, while highPol "not
     * inverted" clears highCarrierPolarityInverted. Each check box argument is the receiver of
     * equals, so a null one throws NullPointerException. The three combo strings go to
     * setSelectedItem, and an uneditable combo box keeps its current selection when no item equals
     * the string.
     */
    public void displayCurrentInitializerSettings(int selectedInitializer,
                                                  String modEnable,   //check box
                                                  String modOE,       //check box
                                                  String modSlew,     //check box
                                                  String modPol,      //check box
                                                  String modMDBIT,    //check box
                                                  String modSrcSel,   //combo box
                                                  String modSrcOE,    //check box
                                                  String highSrc,     //combo box
                                                  String highOE,      //check box
                                                  String highPol,     //check box
                                                  String highSync,    //check box
                                                  String lowSrc,      //combo box
                                                  String lowOE,       //check box
                                                  String lowPol,      //check box
                                                  String lowSync)     //check box
    {
        // Check boxes below are set with setSelected, which fires no ActionEvent, so they send no
        // viewer events. The three setSelectedItem calls do fire item events whenever the
        // selection actually changes; the item listeners pass those over while displaying is set,
        // so showing an initializer sends no setting back.
        displaying = true;
        super.setSelectedInitializer(selectedInitializer);
        //Enable modulator check box
        if(modEnable.equals("enabled"))
            this.modulatorEnable.setSelected(true);
        else
            this.modulatorEnable.setSelected(false);

        //Output pin enable check box
        if(modOE.equals("enabled"))
            this.enablePinOuput.setSelected(true);
        else
            this.enablePinOuput.setSelected(false);
        //Output pin polarity check box   --> inverted
        if(modPol.equals("inverted"))
            this.outputPolarityInverted.setSelected(true);
        else
            this.outputPolarityInverted.setSelected(false);

        //Slew rate check box
        if(modSlew.equals("enabled"))
            this.mdoutSlewRate.setSelected(true);
        else
            this.mdoutSlewRate.setSelected(false);


        //Modulation source combo box
        this.modSrcBox.setSelectedItem(modSrcSel);

        //Modulation source pin enable check box
         if(modSrcOE.equals("enabled"))
            this.modSrcPinOutput.setSelected(true);
        else
            this.modSrcPinOutput.setSelected(false);

        //Modulation High Carrier combo box
        this.highCarrierSrcBox.setSelectedItem(highSrc);
        
        //High Carrier pin enable check box
        if(highOE.equals("enabled"))
            this.highCarrierPinOutput.setSelected(true);
        else
            this.highCarrierPinOutput.setSelected(false);
        
        //High Carrier  polarity check box --> inverted
        if(highPol.equals("inverted"))
            this.highCarrierPolarityInverted.setSelected(true);
        else
            this.highCarrierPolarityInverted.setSelected(false);

        //synchronize check box
        if(highSync.equals("enabled"))
            this.highCarrierSync.setSelected(true);
        else
            this.highCarrierSync.setSelected(false);
        
        //Modulation Low Carrier combo box
        this.lowCarrierSrcBox.setSelectedItem(lowSrc);
        
        //Low Carrier pin enable check box
        if(lowOE.equals("enabled"))
            this.lowCarrierPinOutput.setSelected(true);
        else
            this.lowCarrierPinOutput.setSelected(false);

        //Low Carrier pin  polarity check box --> inverted
        if(lowPol.equals("inverted"))
            this.lowCarrierPolarityInverted.setSelected(true);
        else
            this.lowCarrierPolarityInverted.setSelected(false);

        //synchronize check box
        if(lowSync.equals("enabled"))
            this.lowCarrierSync.setSelected(true);
        else
            this.lowCarrierSync.setSelected(false);
        
        // Cleared only after the last combo update, lowCarrierSrcBox, so item events from all
        // three setSelectedItem calls still find the flag set.
        displaying = false;

    }

    /**
     * Sets the output pin box from code. Only the screen changes: setSelected raises no action
     * event, so enablePinOuputActionPerformed does not run and no MDOE setting is sent.
     */
    public void enableModulatorPinOutput(boolean enable){
        this.enablePinOuput.setSelected(enable);
    }

    /**
     * Runs ModeContainer's own cleanup first, then removeAll detaches every child component added
     * directly to this container.
     */
    @Override
    protected void cleanUp()
    {
        super.cleanUp();
        this.removeAll();
    }
    
    /**This method is called from within the constructor to initialize the 
     * form.*/
    private void initComponents()
    {

        modPinOutPolarity = new javax.swing.ButtonGroup();
        modCarrierSrc = new javax.swing.ButtonGroup();
        // Inner panel that holds the modulator enable box and the four titled groups.
        // settingsLayout places them inside it, and the outer layout places this panel.
        settings = new javax.swing.JPanel();
        modulatorEnable = new javax.swing.JCheckBox();
        // A JLayeredPane has no layout manager by default, so the controls added to these four
        // panes keep the pixel rectangles given by setBounds. Their x and y count from the pane's
        // own corner, so y 20 leaves room for the title border.
        jLayeredPane1 = new javax.swing.JLayeredPane();
        jLabel11 = new javax.swing.JLabel();
        modSrcBox = new javax.swing.JComboBox<>();
        modSrcPinOutput = new javax.swing.JCheckBox();
        jLayeredPane2 = new javax.swing.JLayeredPane();
        enablePinOuput = new javax.swing.JCheckBox();
        mdoutSlewRate = new javax.swing.JCheckBox();
        outputPolarityInverted = new javax.swing.JCheckBox();
        jLayeredPane3 = new javax.swing.JLayeredPane();
        jLabel6 = new javax.swing.JLabel();
        highCarrierSrcBox = new javax.swing.JComboBox<>();
        highCarrierPinOutput = new javax.swing.JCheckBox();
        highCarrierPolarityInverted = new javax.swing.JCheckBox();
        highCarrierSync = new javax.swing.JCheckBox();
        jLayeredPane4 = new javax.swing.JLayeredPane();
        jLabel19 = new javax.swing.JLabel();
        lowCarrierSrcBox = new javax.swing.JComboBox<>();
        lowCarrierPinOutput = new javax.swing.JCheckBox();
        lowCarrierPolarityInverted = new javax.swing.JCheckBox();
        lowCarrierSync = new javax.swing.JCheckBox();

        // createMatteBorder takes top, left, bottom and right widths, so this draws a one-pixel
        // black line on the left, bottom and right sides only, with no top edge.
        settings.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 1, 1, 1, new java.awt.Color(0, 0, 0)));
        settings.setMaximumSize(new java.awt.Dimension(370, 376));

        // Starts checked, so the box shows the modulator as on until
        // displayCurrentInitializerSettings sets it from an initializer.
        modulatorEnable.setSelected(true);
        modulatorEnable.setText("Enable Modulator");
        modulatorEnable.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        // Each check box hands its action event to a private handler further down, which sends the
        // box's new state as one setting.
        modulatorEnable.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                modulatorEnableActionPerformed(evt);
            }
        });

        // Modulation Source group, the upper pane of the right column in settingsLayout.
        jLayeredPane1.setBorder(javax.swing.BorderFactory.createTitledBorder("Modulation Source"));

        jLabel11.setText("Source:");
        jLayeredPane1.add(jLabel11);
        // The label spans x 10 to 50, so the combo box placed at x 50 begins right where the label
        // ends.
        jLabel11.setBounds(10, 20, 40, 20);

        // The popup lists up to 15 items before it scrolls.
        modSrcBox.setMaximumRowCount(15);
        modSrcBox.setToolTipText("Modulation Source Selection");
        // Clearing any fixed preferred size lets the box compute it again. With a prototype value
        // set, the cell width comes from that one string instead of from measuring every item.
        modSrcBox.setPreferredSize(null);
        modSrcBox.setPrototypeDisplayValue("EUSART Tx");
        modSrcBox.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                modSrcBoxItemStateChanged(evt);
            }
        });
        jLayeredPane1.add(modSrcBox);
        // The box spans x 50 to 170 and y 20 to 40, leaving 45 pixels free on the right of the
        // 215-pixel pane.
        modSrcBox.setBounds(50, 20, 120, 20);

        modSrcPinOutput.setText("Enable Source Pin");
        modSrcPinOutput.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        modSrcPinOutput.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                modSrcPinOutputActionPerformed(evt);
            }
        });
        jLayeredPane1.add(modSrcPinOutput);
        // One row lower, at y 50, the same 30-pixel row step that every group uses.
        modSrcPinOutput.setBounds(10, 50, 141, 20);

        // Modulation Output group, the upper pane of the left column.
        jLayeredPane2.setBorder(javax.swing.BorderFactory.createTitledBorder("Modulation Output"));

        enablePinOuput.setText("Enable Pin");
        enablePinOuput.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        enablePinOuput.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                enablePinOuputActionPerformed(evt);
            }
        });
        jLayeredPane2.add(enablePinOuput);
        enablePinOuput.setBounds(10, 20, 69, 20);

        mdoutSlewRate.setText("Enable Output Pin Slew Rate Limiting");
        mdoutSlewRate.setBorder(null);
        mdoutSlewRate.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mdoutSlewRateActionPerformed(evt);
            }
        });
        jLayeredPane2.add(mdoutSlewRate);
        // Placed on the bottom row at y 80 even though it is added before Invert Polarity at y 50.
        // The row ends at 100, inside the 112-pixel pane height set in settingsLayout.
        mdoutSlewRate.setBounds(10, 80, 195, 20);

        outputPolarityInverted.setText("Invert Polarity");
        outputPolarityInverted.setToolTipText("Mdoulator output  polarity is inverted");
        outputPolarityInverted.setBorder(null);
        outputPolarityInverted.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                outputPolarityInvertedActionPerformed(evt);
            }
        });
        jLayeredPane2.add(outputPolarityInverted);
        outputPolarityInverted.setBounds(10, 50, 140, 20);

        // High Carrier group, the lower pane of the left column. Its rows at y 20, 50, 80 and 110
        // end at 130, inside the 145-pixel height set in settingsLayout.
        jLayeredPane3.setBorder(javax.swing.BorderFactory.createTitledBorder("High Carrier"));

        jLabel6.setText("Carrier:");
        jLayeredPane3.add(jLabel6);
        jLabel6.setBounds(10, 20, 37, 20);

        // Up to 10 items show in the popup before it scrolls; the low carrier box uses the same
        // count.
        highCarrierSrcBox.setMaximumRowCount(10);
        highCarrierSrcBox.setToolTipText("Modulator Data High Carrier Selection");
        highCarrierSrcBox.setPrototypeDisplayValue("Chip_VSS");
        highCarrierSrcBox.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                highCarrierSrcBoxItemStateChanged(evt);
            }
        });
        jLayeredPane3.add(highCarrierSrcBox);
        // Same x 50, width 120 placement as the other two combo boxes, each inside its own pane.
        highCarrierSrcBox.setBounds(50, 20, 120, 20);

        highCarrierPinOutput.setText("Enable Carrier Pin");
        highCarrierPinOutput.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        highCarrierPinOutput.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                highCarrierPinOutputActionPerformed(evt);
            }
        });
        jLayeredPane3.add(highCarrierPinOutput);
        highCarrierPinOutput.setBounds(10, 50, 141, 20);

        highCarrierPolarityInverted.setText("Invert Polarity");
        highCarrierPolarityInverted.setToolTipText("High Carrier signal is inverted");
        highCarrierPolarityInverted.setBorder(null);
        highCarrierPolarityInverted.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                highCarrierPolarityInvertedActionPerformed(evt);
            }
        });
        jLayeredPane3.add(highCarrierPolarityInverted);
        highCarrierPolarityInverted.setBounds(10, 80, 170, 20);

        highCarrierSync.setText("Synchronize Carrier");
        highCarrierSync.setToolTipText("Modulator waits for a falling edge on the high time carrier signal before allowing a switch to the low time carrier");
        highCarrierSync.setBorder(null);
        highCarrierSync.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                highCarrierSyncActionPerformed(evt);
            }
        });
        jLayeredPane3.add(highCarrierSync);
        highCarrierSync.setBounds(10, 110, 170, 20);

        // Low Carrier group, which matches High Carrier row for row and sits in the right column
        // below Modulation Source.
        jLayeredPane4.setBorder(javax.swing.BorderFactory.createTitledBorder("Low Carrier"));

        jLabel19.setText("Carrier:");
        jLayeredPane4.add(jLabel19);
        jLabel19.setBounds(10, 20, 37, 20);

        lowCarrierSrcBox.setMaximumRowCount(10);
        lowCarrierSrcBox.setToolTipText("Modulator Data Low Carrier Selection");
        lowCarrierSrcBox.setPrototypeDisplayValue("Chip_VSS");
        lowCarrierSrcBox.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                lowCarrierSrcBoxItemStateChanged(evt);
            }
        });
        jLayeredPane4.add(lowCarrierSrcBox);
        lowCarrierSrcBox.setBounds(50, 20, 120, 20);

        lowCarrierPinOutput.setText("Enable Carrier Pin");
        lowCarrierPinOutput.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        lowCarrierPinOutput.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                lowCarrierPinOutputActionPerformed(evt);
            }
        });
        jLayeredPane4.add(lowCarrierPinOutput);
        lowCarrierPinOutput.setBounds(10, 50, 141, 20);

        lowCarrierPolarityInverted.setText("Invert Polarity");
        lowCarrierPolarityInverted.setToolTipText("Low Carrier signal is inverted");
        lowCarrierPolarityInverted.setBorder(null);
        lowCarrierPolarityInverted.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                lowCarrierPolarityInvertedActionPerformed(evt);
            }
        });
        jLayeredPane4.add(lowCarrierPolarityInverted);
        lowCarrierPolarityInverted.setBounds(10, 80, 170, 20);

        lowCarrierSync.setText("Synchronize Carrier");
        lowCarrierSync.setToolTipText("Modulator waits for a falling edge on the low time carrier signal before allowing a switch to the high time carrier");
        lowCarrierSync.setBorder(null);
        lowCarrierSync.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                lowCarrierSyncActionPerformed(evt);
            }
        });
        jLayeredPane4.add(lowCarrierSync);
        lowCarrierSync.setBounds(10, 110, 170, 20);

        // Horizontally: a container gap, then a left column of High Carrier over Modulation
        // Output, a 10-pixel gap, and a right column of Low Carrier over Modulation Source. Every
        // pane is fixed at 215 pixels, so the columns use 215 + 10 + 215 = 440 pixels plus the
        // leading gap, and the closing gap absorbs any extra width. The modulator enable box
        // starts at the left edge, above both columns.
        GroupLayout settingsLayout = new GroupLayout(settings);
        settings.setLayout(settingsLayout);
        settingsLayout.setHorizontalGroup(
            settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(settingsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(modulatorEnable)
                    .addGroup(settingsLayout.createSequentialGroup()
                        .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLayeredPane3, GroupLayout.PREFERRED_SIZE, 215, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLayeredPane2, GroupLayout.PREFERRED_SIZE, 215, GroupLayout.PREFERRED_SIZE))
                        .addGap(10, 10, 10)
                        .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLayeredPane4, GroupLayout.PREFERRED_SIZE, 215, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLayeredPane1, GroupLayout.PREFERRED_SIZE, 215, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically, two branches share a TRAILING group. One holds only the 145-pixel Low
        // Carrier pane after a container gap. The other stacks 10 pixels, the enable box, 10
        // pixels, the Source and Output row, a related gap and the 145-pixel High Carrier pane.
        // The first branch is shorter and aligned to the bottom, so Low Carrier ends level with
        // High Carrier while Source stays in the upper row beside Output.
        settingsLayout.setVerticalGroup(
            settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(settingsLayout.createSequentialGroup()
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(settingsLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLayeredPane4, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.LEADING, settingsLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(modulatorEnable)
                        .addGap(10, 10, 10)
                        .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLayeredPane1)
                            .addComponent(jLayeredPane2, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLayeredPane3, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The outer layout lives on getIt(), not on this object. settings stretches to any width,
        // but its height stays at its preferred height because both its minimum and its maximum
        // are PREFERRED_SIZE.
        GroupLayout layout = new GroupLayout(this.getIt());
        this.getIt().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(settings, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(settings, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
    }

    //<editor-fold defaultstate="collapsed" desc="Listeners">
    private void modSrcBoxItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_modSrcBoxItemStateChanged
    {
        // Each selection change fires DESELECTED for the old item and then SELECTED for the new
        // one. Reacting only to SELECTED sends one event per change. Changes made by
        // displayCurrentInitializerSettings are passed over, so only user picks are sent.
        if(evt.getStateChange() == ItemEvent.SELECTED && !displaying)
            this.fireViewerEvent("setting", "MDMS", modSrcBox.getSelectedItem().toString());
    }//GEN-LAST:event_modSrcBoxItemStateChanged

    /**
     * Same pattern as the source box: only a user's pick of a new item sends MDCH, carrying the
     * chosen item's toString() text.
     */
    private void highCarrierSrcBoxItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_highCarrierSrcBoxItemStateChanged
    {
        if(evt.getStateChange() == ItemEvent.SELECTED && !displaying)
            this.fireViewerEvent("setting", "MDCH", highCarrierSrcBox.getSelectedItem().toString());
    }//GEN-LAST:event_highCarrierSrcBoxItemStateChanged

    /**
     * Sends MDCL the same way for the low carrier box.
     */
    private void lowCarrierSrcBoxItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_lowCarrierSrcBoxItemStateChanged
    {
        if(evt.getStateChange() == ItemEvent.SELECTED && !displaying)
            this.fireViewerEvent("setting", "MDCL", lowCarrierSrcBox.getSelectedItem().toString());
    }//GEN-LAST:event_lowCarrierSrcBoxItemStateChanged

    /**
     * Sends the box's new state as "enabled" or "disabled", the same words
     * displayCurrentInitializerSettings tests, so a stored value shown again checks the box it
     * came from.
     */
    private void modulatorEnableActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_modulatorEnableActionPerformed
    {
        this.fireViewerEvent("setting", "MDEN", this.modulatorEnable.isSelected() ? "enabled" : "disabled");
    }//GEN-LAST:event_modulatorEnableActionPerformed

    /**
     * isSelected is read after the click has toggled the box, so the value sent with MDMSODIS is
     * the new state, not the old one.
     */
    private void modSrcPinOutputActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_modSrcPinOutputActionPerformed
    {
        this.fireViewerEvent("setting", "MDMSODIS", this.modSrcPinOutput.isSelected() ? "enabled" : "disabled");
    }//GEN-LAST:event_modSrcPinOutputActionPerformed

    /**
     * The low carrier pin box sends MDCLODIS and is filled from the lowOE argument.
     */
    private void lowCarrierPinOutputActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_lowCarrierPinOutputActionPerformed
    {
        this.fireViewerEvent("setting", "MDCLODIS", this.lowCarrierPinOutput.isSelected() ? "enabled" : "disabled");
    }//GEN-LAST:event_lowCarrierPinOutputActionPerformed

    /**
     * The high carrier pin box sends MDCHODIS and is filled from the highOE argument.
     */
    private void highCarrierPinOutputActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_highCarrierPinOutputActionPerformed
    {
        this.fireViewerEvent("setting", "MDCHODIS", this.highCarrierPinOutput.isSelected() ? "enabled" : "disabled");
    }//GEN-LAST:event_highCarrierPinOutputActionPerformed

    /**
     * Sent only for user clicks; enableModulatorPinOutput changes this box without reaching this
     * handler.
     */
    private void enablePinOuputActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_enablePinOuputActionPerformed
    {
        this.fireViewerEvent("setting", "MDOE", this.enablePinOuput.isSelected() ? "enabled" : "disabled");
    }//GEN-LAST:event_enablePinOuputActionPerformed

    /**
     * The slew rate box sends MDSLR and is filled from the modSlew argument.
     */
    private void mdoutSlewRateActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mdoutSlewRateActionPerformed
    {
        this.fireViewerEvent("setting", "MDSLR", this.mdoutSlewRate.isSelected() ? "enabled" : "disabled");
    }//GEN-LAST:event_mdoutSlewRateActionPerformed

    /**
     * Polarity boxes send "inverted" or "not inverted". The display side checks only for
     * "inverted", so showing "not inverted" again clears the box.
     */
    private void outputPolarityInvertedActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_outputPolarityInvertedActionPerformed
    {
        this.fireViewerEvent("setting", "MDOPOL", this.outputPolarityInverted.isSelected() ? "inverted" : "not inverted");
    }//GEN-LAST:event_outputPolarityInvertedActionPerformed

    /**
     * MDCHPOL uses the same polarity words for the high carrier; it is filled from highPol.
     */
    private void highCarrierPolarityInvertedActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_highCarrierPolarityInvertedActionPerformed
    {
        this.fireViewerEvent("setting", "MDCHPOL", this.highCarrierPolarityInverted.isSelected() ? "inverted" : "not inverted");
    }//GEN-LAST:event_highCarrierPolarityInvertedActionPerformed

    /**
     * MDCHSYNC uses the "enabled"/"disabled" words and is filled from highSync.
     */
    private void highCarrierSyncActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_highCarrierSyncActionPerformed
    {
        this.fireViewerEvent("setting", "MDCHSYNC", this.highCarrierSync.isSelected() ? "enabled" : "disabled");
    }//GEN-LAST:event_highCarrierSyncActionPerformed

    /**
     * MDCLPOL uses the polarity words for the low carrier; it is filled from lowPol.
     */
    private void lowCarrierPolarityInvertedActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_lowCarrierPolarityInvertedActionPerformed
    {
        this.fireViewerEvent("setting", "MDCLPOL", this.lowCarrierPolarityInverted.isSelected() ? "inverted" : "not inverted");
    }//GEN-LAST:event_lowCarrierPolarityInvertedActionPerformed

    /**
     * MDCLSYNC uses the "enabled"/"disabled" words and is filled from lowSync.
     */
    private void lowCarrierSyncActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_lowCarrierSyncActionPerformed
    {
        this.fireViewerEvent("setting", "MDCLSYNC", this.lowCarrierSync.isSelected() ? "enabled" : "disabled");
    }//GEN-LAST:event_lowCarrierSyncActionPerformed
    //</editor-fold>

    private javax.swing.JCheckBox enablePinOuput;
    /**
     * Filled from highOE; user clicks send MDCHODIS.
     */
    private javax.swing.JCheckBox highCarrierPinOutput;
    private javax.swing.JCheckBox highCarrierPolarityInverted;
    /**
     * Raw JComboBox whose items come from the SettingComboBoxModel over highSrc; MDCH carries the
     * selected item's toString() text.
     */
    private javax.swing.JComboBox highCarrierSrcBox;
    private javax.swing.JCheckBox highCarrierSync;
    /**
     * The "Source:" label in the Modulation Source pane.
     */
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel6;
    /**
     * Modulation Source pane, which holds modSrcBox and modSrcPinOutput.
     */
    private javax.swing.JLayeredPane jLayeredPane1;
    /**
     * Modulation Output pane, which holds enablePinOuput, outputPolarityInverted and
     * mdoutSlewRate.
     */
    private javax.swing.JLayeredPane jLayeredPane2;
    /**
     * High Carrier pane, placed in the left column below Modulation Output.
     */
    private javax.swing.JLayeredPane jLayeredPane3;
    /**
     * Low Carrier pane, aligned to the bottom of the right column.
     */
    private javax.swing.JLayeredPane jLayeredPane4;
    private javax.swing.JCheckBox lowCarrierPinOutput;
    private javax.swing.JCheckBox lowCarrierPolarityInverted;
    /**
     * Items come from the SettingComboBoxModel over lowSrc; user picks send MDCL.
     */
    private javax.swing.JComboBox lowCarrierSrcBox;
    private javax.swing.JCheckBox lowCarrierSync;
    /**
     * Filled from modSlew; user clicks send MDSLR.
     */
    private javax.swing.JCheckBox mdoutSlewRate;
    private javax.swing.ButtonGroup modCarrierSrc;
    private javax.swing.ButtonGroup modPinOutPolarity;
    /**
     * Items come from the SettingComboBoxModel over modSrc; user picks send MDMS.
     */
    private javax.swing.JComboBox modSrcBox;
    private javax.swing.JCheckBox modSrcPinOutput;
    /**
     * Starts checked; filled from modEnable and sends MDEN on user clicks.
     */
    private javax.swing.JCheckBox modulatorEnable;
    private javax.swing.JCheckBox outputPolarityInverted;
    /**
     * Inner panel that the constructor colors along with this object.
     */
    private javax.swing.JPanel settings;
    // Set while displayCurrentInitializerSettings loads an initializer into the controls.
    private boolean displaying;
    
}
