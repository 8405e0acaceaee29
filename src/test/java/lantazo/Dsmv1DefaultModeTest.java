/*
 * Tests Dsmv1DefaultMode by opening a fresh PCGManager for each test, creating the mode on DSM1
 * and driving it the way a user would. Helpers reach private Swing controls of the viewer and of
 * ModeContainer by reflection, then click check boxes, select combo box items and type into the
 * header fields. The assertions check register values and option aliases of initializers, pins and
 * modules the manager holds or grants, alerts by id, and generated C and header text. The fields
 * manager and mode are set by addDsm1 and replaced in the reload test, and every helper reads
 * them, so helpers act on the mode created last.
 */
package lantazo;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.RegisterInterface;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Each job is driven as the host joins the mode (stand-in host in stubs/) and as a user uses the
 * viewer's own controls and the container's header.
 */
class Dsmv1DefaultModeTest {
    /**
     * Alert id 3 carries this message while no pin is held for MDOUT.
     */
    private static final String NO_MDOUT = "The MDOUT pin is not selected";

    private PCGManager manager;
    private Dsmv1DefaultMode mode;

    //---the host's part: open the device afresh, create the mode for DSM1, enable it---//
    private Dsmv1DefaultMode addDsm1(String device) throws IOException {
        // open replaces the manager that getManager returns, so the pins, modules and lists left
        // by an earlier test are gone.
        manager = PCGManager.open(device);
        mode = new Dsmv1DefaultMode(manager.getModule("DSM1"));
        mode.enableMode();
        mode.additionalActions();
        return mode;
    }

    /**
     * The cast to T is unchecked, so a field of the wrong type fails with ClassCastException where
     * the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    private <T> T control(Class<?> declaring, String name) throws ReflectiveOperationException {
        // getDeclaredField does not search superclasses, so declaring must be the exact class that
        // declares the field. Field.get needs the viewer to be an instance of that class.
        Field field = declaring.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(mode.getViewer());
    }

    private AbstractButton box(String name) throws ReflectiveOperationException {
        return control(Dsmv1DefaultModeViewer.class, name);
    }

    /**
     * JComboBox fires item events as it would for a user choice. On a non-editable box, an option
     * not in the list leaves the selection unchanged, so a misspelt option shows up only as a
     * failed assertion later.
     */
    private void choose(String comboBox, String option) throws ReflectiveOperationException {
        JComboBox<?> box = control(Dsmv1DefaultModeViewer.class, comboBox);
        box.setSelectedItem(option);
    }

    /**
     * doClick with no press time fires the button's action listeners at once.
     */
    private void header(String button) throws ReflectiveOperationException {
        AbstractButton headerButton = control(ModeContainer.class, button);
        headerButton.doClick(0);
    }

    /**
     * Setting the index fires an item event, which the container reports as an initializerChanged
     * action unless it is itself updating the box.
     */
    private void selectInitializer(int index) throws ReflectiveOperationException {
        JComboBox<?> box = control(ModeContainer.class, "initializerBox");
        box.setSelectedIndex(index);
    }

    /**
     * setText alone sends no action event, and postActionEvent fires the field's action listeners
     * as pressing Enter would.
     */
    private void type(String field, String text) throws ReflectiveOperationException {
        JTextField textField = control(ModeContainer.class, field);
        textField.setText(text);
        textField.postActionEvent();
    }

    private Initializer initializer(int index) {
        return mode.getDataModel().getInitializers().get(index);
    }

    private List<String> heldFunctions() {
        List<String> functions = new ArrayList<>();
        for (Pin pin : manager.getHeldPins()) {
            functions.add(pin.getFunctionName());
        }
        return functions;
    }

    /**
     * Gives each register as name=hex, for example MDCON=0xA0.
     */
    private static List<String> values(Initializer initializer) {
        List<String> values = new ArrayList<>();
        for (RegisterInterface register : initializer.getRegisters()) {
            values.add(register.getName() + "=" + register.getHexValue());
        }
        return values;
    }

    @Test
    void addingDsm1GivesOneEnabledInitializerAndAsksForTheOutputPin() throws Exception {
        addDsm1("mcu08");
        assertEquals(1, mode.getDataModel().getInitializers().size());
        assertEquals("Initialize", initializer(0).getName());
        assertEquals("[MDCON=0xA0, MDSRC=0x00, MDCARH=0x00, MDCARL=0x00]", values(initializer(0)).toString());
        assertTrue(box("modulatorEnable").isSelected());
        assertEquals(NO_MDOUT, mode.getAlerts().get(3));
        assertTrue(manager.getGenerateList().contains(mode));
        assertTrue(manager.getPCGListeners().contains(mode));
    }

    @Test
    void onOffSettingsAreStoredPerInitializerAndShownAgain() throws Exception {
        addDsm1("mcu08");
        // Each row holds the viewer's check box field, the option alias it sets and the value one
        // click leaves there. For example, modulatorEnable starts checked, and clicking it gives
        // MDEN=disabled.
        String[][] edits = {
            {"modulatorEnable", "MDEN", "disabled"}, {"outputPolarityInverted", "MDOPOL", "inverted"},
            {"mdoutSlewRate", "MDSLR", "disabled"}, {"modSrcPinOutput", "MDMSODIS", "disabled"},
            {"highCarrierPinOutput", "MDCHODIS", "disabled"}, {"highCarrierPolarityInverted", "MDCHPOL", "inverted"},
            {"highCarrierSync", "MDCHSYNC", "enabled"}, {"lowCarrierPinOutput", "MDCLODIS", "disabled"},
            {"lowCarrierPolarityInverted", "MDCLPOL", "inverted"}, {"lowCarrierSync", "MDCLSYNC", "enabled"}};
        for (String[] edit : edits) {
            box(edit[0]).doClick(0);
            assertEquals(edit[2], initializer(0).getOptionByAlias(edit[1]), edit[1]);
        }
        // The added initializer becomes the shown one, so the boxes now show its values, not the
        // edits.
        header("addButton");
        for (String[] edit : edits) {
            assertNotEquals(edit[2], initializer(1).getOptionByAlias(edit[1]), edit[1]);
            // The new initializer keeps its start values. A box whose click gave "disabled" is
            // therefore checked again, and the others are unchecked.
            assertEquals(edit[2].equals("disabled"), box(edit[0]).isSelected(), edit[0]);
        }
        // Back on initializer 0, each box shows its clicked state, the reverse of the check above.
        selectInitializer(0);
        for (String[] edit : edits) {
            assertEquals(!edit[2].equals("disabled"), box(edit[0]).isSelected(), edit[0]);
        }
    }

    @Test
    void choosingSourcesClaimsTheirPinsAndModulesAndReleasesThePreviousOnes() throws Exception {
        addDsm1("mcu08");
        choose("modSrcBox", "external");
        // The external modulation source holds the MDMIN pin.
        assertEquals("[MDMIN]", heldFunctions().toString());
        choose("highCarrierSrcBox", "MDCIN2");
        // MDCIN2 is chosen but not held, and alert 1 reports it.
        assertEquals("The MDCIN2 pin is not selected", mode.getAlerts().get(1));
        choose("lowCarrierSrcBox", "MDCIN1");
        assertEquals("[MDCIN1, MDMIN]", heldFunctions().toString());
        // A CCP1 PWM source releases MDMIN and is granted as module ECCP1 in Enhanced PWM mode.
        choose("modSrcBox", "CCP1 - PWM");
        assertEquals("[MDCIN1]", heldFunctions().toString());
        assertEquals("{ECCP1=Enhanced PWM}", manager.getGrantedModules().toString());
        choose("modSrcBox", "CCP2 - PWM");
        choose("lowCarrierSrcBox", "CCP2 - PWM");
        // One grant of CCP2 serves both the modulation and the low carrier, and it replaced ECCP1
        // and the MDCIN1 pin.
        assertEquals("{CCP2=PWM}", manager.getGrantedModules().toString());
        assertEquals("[]", heldFunctions().toString());
        //---CCP2 stays while the low carrier still uses it---//
        choose("modSrcBox", "COUT1");
        choose("highCarrierSrcBox", "clock reference");
        // The grants map is sorted by module name, and modules asked for without a mode show an
        // empty string.
        assertEquals("{CCP2=PWM, CLKREF=, CMP1=}", manager.getGrantedModules().toString());
        choose("modSrcBox", "EUSART - TX");
        choose("lowCarrierSrcBox", "FOSC");
        // The low carrier moving to FOSC releases CCP2, and leaving COUT1 released CMP1.
        assertEquals("{CLKREF=, EUSART=EUSART Asynchronous(NRZ)}", manager.getGrantedModules().toString());
        choose("modSrcBox", "MSSP1 - SDO");
        choose("highCarrierSrcBox", "VSS");
        assertEquals("{MSSP1=SPI Master}", manager.getGrantedModules().toString());
        // The MDMS option holds the chosen entry's text as shown in the box.
        assertEquals("MSSP1 - SDO", initializer(0).getOptionByAlias("MDMS"));
    }

    @Test
    void sourcesOfA16BitDeviceClaimTheirModules() throws Exception {
        addDsm1("mcu16");
        // On the 16-bit device the carrier is one MDCAR register, and every register prints with
        // four hex digits.
        assertEquals("[MDCON=0x8020, MDSRC=0x0000, MDCAR=0x0000]", values(initializer(0)).toString());
        choose("modSrcBox", "U1TX");
        choose("highCarrierSrcBox", "REFO");
        choose("lowCarrierSrcBox", "OC1");
        assertEquals("{CLKREF=, OC1=, UART1=}", manager.getGrantedModules().toString());
        choose("modSrcBox", "SDO1");
        choose("lowCarrierSrcBox", "MDCIN2");
        assertEquals("{CLKREF=, SPI1=Master}", manager.getGrantedModules().toString());
        assertEquals("[MDCIN2]", heldFunctions().toString());
        // Only the register values produced by these choices are checked here, not how each field
        // is encoded.
        assertEquals("[MDCON=0x8020, MDSRC=0x0005, MDCAR=0x0403]", values(initializer(0)).toString());
    }

    @Test
    void enablePinClaimsMdoutUntilNoInitializerEnablesIt() throws Exception {
        addDsm1("mcu08");
        // The check box field's name is spelt enablePinOuput, so the reflection lookup must use
        // that spelling.
        box("enablePinOuput").doClick(0);
        assertEquals("[MDOUT]", heldFunctions().toString());
        assertNull(mode.getAlerts().get(3));
        assertEquals("enabled", initializer(0).getOptionByAlias("MDOE"));
        header("addButton");
        // Switching output on and off in the second initializer keeps MDOUT held, because
        // initializer 0 still enables it.
        box("enablePinOuput").doClick(0);
        box("enablePinOuput").doClick(0);
        assertEquals("[MDOUT]", heldFunctions().toString());
        selectInitializer(0);
        // Disabling output in the last initializer that enabled it releases the pin.
        box("enablePinOuput").doClick(0);
        assertEquals("[]", heldFunctions().toString());
        assertEquals("disabled", initializer(0).getOptionByAlias("MDOE"));
    }

    @Test
    void lockingAndUnlockingPinsInThePinManager() throws Exception {
        addDsm1("mcu08");
        // The pin manager's lock reaches the mode through pinAllocated: the alert clears, the box
        // is checked and MDOE is enabled.
        Pin pin = manager.lockPin("MDOUT", mode);
        assertEquals("RC4 MDOUT (DSM1): MDOUT, output, digital, starts low, weak pull-up off", pin.toString());
        assertNull(mode.getAlerts().get(3));
        assertTrue(box("enablePinOuput").isSelected());
        assertEquals("enabled", initializer(0).getOptionByAlias("MDOE"));
        assertEquals("RA4 MDCIN1 (DSM1): MDCIN1, input, digital, starts low, weak pull-up off",
                manager.lockPin("MDCIN1", mode).toString());
        //---only a pin that an initializer still selects is missed---//
        manager.unlockPin("MDCIN1", mode);
        assertNull(mode.getAlerts().get(0));
        choose("modSrcBox", "external");
        manager.unlockPin("MDMIN", mode);
        // After unlocking MDMIN while the external source still selects it, alert 2 names the
        // missing pin.
        assertEquals("The MDMIN pin is not selected", mode.getAlerts().get(2));
        assertEquals("[MDOUT]", heldFunctions().toString());
    }

    @Test
    void initializersAreAddedSelectedRenamedCommentedAndRemovedFromTheHeader() throws Exception {
        addDsm1("mcu08");
        AbstractButton remove = control(ModeContainer.class, "removeButton");
        // Remove starts disabled because there is only one initializer.
        assertFalse(remove.isEnabled());
        header("addButton");
        header("addButton");
        // The first added initializer is named initializerNew and the second initializerNew1.
        assertEquals("initializerNew1", initializer(2).getName());
        // CCP2 is chosen on initializer 2, the one shown after the second add, so removing it must
        // also give CCP2 back.
        choose("modSrcBox", "CCP2 - PWM");
        selectInitializer(1);
        type("nameField", "burst");
        type("commentField", "sends a burst");
        assertEquals("burst", initializer(1).getName());
        assertEquals("sends a burst", initializer(1).getComment());
        JComboBox<?> names = control(ModeContainer.class, "initializerBox");
        assertEquals("burst", names.getItemAt(1));
        selectInitializer(2);
        assertTrue(remove.isEnabled());
        header("removeButton");
        assertEquals(2, mode.getDataModel().getInitializers().size());
        // After the removal the header shows initializer 1 again, which is why its name is in the
        // field.
        assertEquals("burst", ((JTextField) control(ModeContainer.class, "nameField")).getText());
        assertEquals("{}", manager.getGrantedModules().toString());
    }

    @Test
    void removingDsm1ReleasesItsPinsAndLeavesTheHost() throws Exception {
        addDsm1("mcu08");
        manager.lockPin("MDOUT", mode);
        choose("modSrcBox", "external");
        choose("highCarrierSrcBox", "MDCIN1");
        // cleanUp releases the locked MDOUT and the MDMIN and MDCIN1 pins its sources claimed. It
        // also leaves the generate list and the listeners.
        mode.cleanUp();
        assertEquals("[]", heldFunctions().toString());
        assertFalse(manager.getGenerateList().contains(mode));
        assertFalse(manager.getPCGListeners().contains(mode));
    }

    @Test
    void generatesOneFunctionPerInitializerOnlyWhenSettingsChanged(@TempDir Path folder) throws Exception {
        addDsm1("mcu08");
        header("addButton");
        choose("modSrcBox", "CCP2 - PWM");
        box("enablePinOuput").doClick(0);
        type("commentField", "CCP2 modulates");
        List<File> files = manager.generate(folder.toFile());
        assertEquals("[dsm1.c, dsm1.h]", files.stream().map(File::getName).collect(Collectors.toList()).toString());
        String c = new String(Files.readAllBytes(folder.resolve("dsm1.c")), StandardCharsets.UTF_8);
        // Each initializer becomes one function named DSM1_ plus its name, preceded by its comment
        // when it has one. The second function differs from the first only through the source and
        // pin output chosen on it.
        assertEquals("#include <xc.h>\n\n"
                + "void DSM1_Initialize(void)\n{\n    MDCON = 0xA0;\n    MDSRC = 0x00;\n    MDCARH = 0x00;\n    MDCARL = 0x00;\n}\n\n"
                + "/* CCP2 modulates */\n"
                + "void DSM1_initializerNew(void)\n{\n    MDCON = 0xE0;\n    MDSRC = 0x04;\n    MDCARH = 0x00;\n    MDCARL = 0x00;\n}\n", c);
        assertEquals("void DSM1_Initialize(void);\n/* CCP2 modulates */\nvoid DSM1_initializerNew(void);\n",
                new String(Files.readAllBytes(folder.resolve("dsm1.h")), StandardCharsets.UTF_8));
        // A second run with unchanged settings writes no files.
        assertTrue(manager.generate(folder.toFile()).isEmpty());
        selectInitializer(0);
        // Only showing another initializer changes no setting, so nothing is generated.
        assertTrue(manager.generate(folder.toFile()).isEmpty());
        box("mdoutSlewRate").doClick(0);
        // Any changed setting writes both files again, for example 2 after the slew-rate click.
        assertEquals(2, manager.generate(folder.toFile()).size());
        //---locking MDOUT enables MDOE in the selected initializer---//
        manager.lockPin("MDOUT", mode);
        // The lock changed MDOE, which was disabled in initializer 0, so both files are written
        // again.
        assertEquals(2, manager.generate(folder.toFile()).size());
    }

    @Test
    void aSavedConfigurationIsReloadedIntoAFreshHost(@TempDir Path folder) throws Exception {
        addDsm1("mcu08");
        type("commentField", "external data");
        choose("modSrcBox", "external");
        header("addButton");
        type("commentField", "PWM data");
        choose("modSrcBox", "CCP1 - PWM");
        box("enablePinOuput").doClick(0);
        // Keying by name and comment in a TreeMap makes the comparison independent of initializer
        // order.
        Map<String, List<String>> saved = new TreeMap<>();
        for (Initializer initializer : mode.getDataModel().getInitializers()) {
            saved.put(initializer.getName() + ": " + initializer.getComment(), values(initializer));
        }
        File file = folder.resolve("dsm1.properties").toFile();
        mode.getSaveConfiguration().store(file);

        manager = PCGManager.open("mcu08");
        mode = new Dsmv1DefaultMode(manager.getModule("DSM1"));
        // The configuration is reloaded before enableMode, the same order the example uses.
        mode.reloadConfiguration(new ReloadModuleData(file));
        mode.enableMode();
        mode.additionalActions();
        Map<String, List<String>> reloaded = new TreeMap<>();
        for (Initializer initializer : mode.getDataModel().getInitializers()) {
            reloaded.put(initializer.getName() + ": " + initializer.getComment(), values(initializer));
        }
        assertEquals(saved, reloaded);
        assertEquals(2, mode.getDataModel().getInitializers().size());
        assertEquals("external", ((JComboBox<?>) control(Dsmv1DefaultModeViewer.class, "modSrcBox")).getSelectedItem());
        assertEquals("external data", ((JTextField) control(ModeContainer.class, "commentField")).getText());
        // Reloading claims again the MDMIN pin of initializer 0's external source and the MDOUT
        // pin that initializer 1 enables. It also grants ECCP1 again for CCP1 PWM.
        assertEquals("[MDMIN, MDOUT]", heldFunctions().toString());
        assertEquals("{ECCP1=Enhanced PWM}", manager.getGrantedModules().toString());
    }
}
