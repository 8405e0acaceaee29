/*
 * Runs the default operating mode of a Data Signal Modulator. It keeps a model of initializers,
 * each a full set of register options, and shows the selected one in a viewer. It owns the MDCIN1,
 * MDCIN2, MDMIN and MDOUT pins, plus the modules that its source selections name. viewerChanged
 * routes viewer edits: a source change releases what the old option held, requests what the new
 * one needs, and only then stores the value. Pins and modules are freed only when no other
 * selection still names the option. enableMode must run before viewer events or MDOUT pin changes,
 * since those use the viewer it creates.
 */
package lantazo;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.ModuleMode;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.events.ModuleEvent;
import com.microchip.mplab.modules.pcg.core.events.ModuleEventListener;
import com.microchip.mplab.modules.pcg.core.events.PCGEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;
import com.microchip.mplab.modules.pcg.core.models.DefaultModuleModel;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

import java.util.ArrayList;
import java.util.Iterator;

public class Dsmv1DefaultMode extends ModuleMode implements ViewerEventListener, ModuleEventListener {
    /**
     * Created in enableMode and set to null in cleanUp; the pin handlers and the redisplay code
     * dereference it, so they rely on enableMode having run first.
     */
    private Dsmv1DefaultModeViewer viewer;
    /**
     * Holds every initializer and tracks which one is selected; its key is "DSM" plus the instance
     * digits of the module name.
     */
    private final DefaultModuleModel model;
    /**
     * Set after a successful code generation. While it is true, the first edit that needs new code
     * clears it and puts the module back on the generate list, so later edits don't add the module
     * again.
     */
    private boolean codeGenerated;

    /**
     * Aliases of register options inside each initializer. Setting events from the viewer carry
     * the same strings as their property, which viewerSetting compares against these constants and
     * then stores under.
     */
    public final static String MODULATOR_ENABLE             = "MDEN";
    public final static String MODULATOR_OUTPUT_ENABLE      = "MDOE";
    public final static String MODULATOR_SLEW_RATE_LIMIT    = "MDSLR";
    public final static String MODULATOR_OUTPUT_POLARITY    = "MDOPOL";
    public final static String MODULATOR_OUTPUT_POLARITY_INV = "inverted";
    public final static String MODULATOR_OUTPUT_POLARITY_NINV = "not inverted";
    //===================================
    public final static String MODULATOR_SOURCE_SELECT_MDBIT             = "MDBIT";
    public final static String MODULATOR_SOURCE_SELECT_MDBIT_MANUAL       = "one";
    public final static String MODULATOR_SOURCE_SELECT_MDBIT_AUTOMATIC    = "zero";
    //===================================
    public final static String MODULATOR_SOURCE_SELECT          = "MDMS";
    public final static String MODULATOR_SOURCE_OUTPUT_ENABLE   = "MDMSODIS";
    //===================================
    public final static String HIGH_CARRIER_SELECT              = "MDCH";
    public final static String HIGH_CARRIER_OUTPUT_ENABLE       = "MDCHODIS";
    public final static String HIGH_CARRIER_OUTPUT_POLARITY     = "MDCHPOL";
    public final static String HIGH_CARRIER_OUTPUT_POLARITY_INV = "inverted";
    public final static String HIGH_CARRIER_OUTPUT_POLARITY_NINV = "not inverted";
    public final static String HIGH_CARRIER_OUTPUT_SYNC         = "MDCHSYNC";
    //===================================
    public final static String LOW_CARRIER_SELECT               = "MDCL";
    public final static String LOW_CARRIER_OUTPUT_ENABLE        = "MDCLODIS";
    public final static String LOW_CARRIER_OUTPUT_POLARITY      = "MDCLPOL";
    public final static String LOW_CARRIER_OUTPUT_POLARITY_INV  = "inverted";
    public final static String LOW_CARRIER_OUTPUT_POLARITY_NINV = "not inverted";
    public final static String LOW_CARRIER_OUTPUT_SYNC          = "MDCLSYNC";

    /**
     * Pins currently held by this mode, or null when a pin is not held; cleanUp releases whichever
     * of them are set.
     */
    private Pin pinMDCIN1;
    private Pin pinMDCIN2;
    private Pin pinMDMIN;
    private Pin pinMDOUT;
    /**
     * Each pin has a name that is used both to request it and to match allocated pins. It also has
     * an alert ID from 0 to 3, so that reportAlert and removeAlert address the same alert.
     */
    private final static String PIN_NAME_MDCIN1 = "MDCIN1";
    private final static int ALERT_ID_NO_MDCIN1_PIN = 0;
    private final static String ALERT_MESSAGE_NO_MDCIN1_PIN = "The MDCIN1 pin is not selected";
    private final static String PIN_NAME_MDCIN2 = "MDCIN2";
    private final static int ALERT_ID_NO_MDCIN2_PIN = 1;
    private final static String ALERT_MESSAGE_NO_MDCIN2_PIN = "The MDCIN2 pin is not selected";
    private final static String PIN_NAME_MDMIN = "MDMIN";
    private final static int ALERT_ID_NO_MDMIN_PIN = 2;
    private final static String ALERT_MESSAGE_NO_MDMIN_PIN = "The MDMIN pin is not selected";
    private final static String PIN_NAME_MDOUT = "MDOUT";
    private final static int ALERT_ID_NO_MDOUT_PIN = 3;
    private final static String ALERT_MESSAGE_NO_MDOUT_PIN = "The MDOUT pin is not selected";

    /**
     * Device family, read once when the object is built. Only "mcu08" and "mcu16" have module
     * mappings in the request and release methods; for other families, module options get nothing.
     */
    private final String sFamily=
            PCGManager.getManager().getDeviceFamily();

    public Dsmv1DefaultMode(Module moduleBase) {
        super(moduleBase, "Default operating mode for the Data Signal Modulator module v1");
        // Strips the letters from the module name to keep its instance number, so a module named
        // "DSM1" gives the model the instance "1".
        model = new DefaultModuleModel("DSM", moduleBase.getModuleName().replaceAll("[aA-zZ]", ""));
    }

    /**
     * Matches the allocated pin by a substring of its function name, records it with the pin setup
     * this mode needs, and clears that pin's missing-pin alert. Always returns null.
     */
    @Override
    public String pinAllocated(Pin pin) {
        String sFunctionalName = pin.getFunctionName();
        //================
        // MDCIN1 PIN     |
        //================
        if (sFunctionalName.contains(PIN_NAME_MDCIN1)){
            setMDCIN1Pin(pin, PIN_NAME_MDCIN1);
            removeAlert(ALERT_ID_NO_MDCIN1_PIN);
        }
        //================
        // MDCIN2 PIN     |
        //================
        else if(sFunctionalName.contains(PIN_NAME_MDCIN2)){
            setMDCIN2Pin(pin, PIN_NAME_MDCIN2);
            removeAlert(ALERT_ID_NO_MDCIN2_PIN);
        }
        //================
        // MDMIN PIN      |
        //================
        else if (sFunctionalName.contains(PIN_NAME_MDMIN)){
            setMDMINPin(pin, PIN_NAME_MDMIN);
            removeAlert(ALERT_ID_NO_MDMIN_PIN);
        }
        //================
        // MDOUT PIN      |
        //================
        else if (sFunctionalName.contains(PIN_NAME_MDOUT)){
            setMDOUTPin(pin, PIN_NAME_MDOUT);
            removeAlert(ALERT_ID_NO_MDOUT_PIN);
            // This path needs the viewer to exist. Only the selected initializer gets MDOE
            // enabled; other initializers keep whatever value they hold.
            viewer.enableModulatorPinOutput(true);
            //***Enable the MDOE by default
            model.getSelectedInitializer().setOptionByAlias(MODULATOR_OUTPUT_ENABLE, "enabled");
            //---The changed MDOE needs code regeneration---//
            if ( codeGenerated ){
                codeGenerated = false;
                addToGenerateList();
            }
        }

        return null;
    }

    /**
     * Forgets the removed pin. It raises that pin's missing-pin alert only if the configuration
     * still needs the pin: for input pins, when some source select names the pin's function name;
     * for MDOUT, when any initializer has the output enabled.
     */
    @Override
    public void  pinDeallocated(Pin pin) {
        String sFunctionalName = pin.getFunctionName();
        //================
        // MDCIN1 PIN     |
        //================
        if (sFunctionalName.contains(PIN_NAME_MDCIN1)){
            pinMDCIN1 = null;
            // isPinUsed gets the full function name, not the shorter constant, as the value to
            // look for in the three source selects.
            if ( isPinUsed(sFunctionalName)){
            reportAlert(ALERT_ID_NO_MDCIN1_PIN, ALERT_MESSAGE_NO_MDCIN1_PIN);
            }
        }
        //================
        // MDCIN2 PIN     |
        //================
        else if (sFunctionalName.contains(PIN_NAME_MDCIN2)){
            pinMDCIN2 = null;
            if ( isPinUsed(sFunctionalName)){
            reportAlert(ALERT_ID_NO_MDCIN2_PIN, ALERT_MESSAGE_NO_MDCIN2_PIN);
            }
        }
        //================
        // MDMIN PIN      |
        //================
        else if(sFunctionalName.contains(PIN_NAME_MDMIN)){
            pinMDMIN = null;
            if ( isPinUsed(sFunctionalName)){
            reportAlert(ALERT_ID_NO_MDMIN_PIN, ALERT_MESSAGE_NO_MDMIN_PIN);
            }
        }
        //==================
        // MDOUT PIN      |
        //==================
        else if (sFunctionalName.contains(PIN_NAME_MDOUT)){
            pinMDOUT = null;
            // The viewer is told that output is unavailable before the alert check, whether or not
            // an alert is then raised.
            viewer.enableModulatorPinOutput(false);
            if ( model.anyInitializerUsesByAlias(MODULATOR_OUTPUT_ENABLE, "enabled")){
            reportAlert(ALERT_ID_NO_MDOUT_PIN, ALERT_MESSAGE_NO_MDOUT_PIN);
            }
        }
    }

    /**
     * Adds a new initializer to the module model
     * @param name new initializer unique name (not null)
     */
    private void addNewInitializer(String name){
        // The new initializer gets the interface of every register of the module, the same way
        // reloadConfiguration builds reloaded ones.
        Initializer init = new Initializer(name);
        ModuleData moduleData = super.getModuleData();
        Iterator<Register> registersIterator = moduleData.getRegistersIterator();
        while (registersIterator.hasNext()){
            init.add(registersIterator.next().getRegisterInterface());
        }
        //******************************************
        // Alert management
        //******************************************
        if ( null == pinMDOUT){
            reportAlert(ALERT_ID_NO_MDOUT_PIN, ALERT_MESSAGE_NO_MDOUT_PIN );
        }
        //******************************************

        init.setOptionByAlias(MODULATOR_ENABLE, "enabled");
        model.addInitializer(init);
        // The new initializer becomes the selected one. With two initializers already present it
        // lands at index 2, and size()-1 picks it.
        model.setSelectedInitializer(model.getInitializers().size()-1);
    }
    
	/**
	 * Tells the viewer to display the current initializer settings
	 */
	private void displayCurrentInitializerSettings(){
		// The argument order must match the viewer method's parameters. All fifteen option values
		// are plain strings, so swapping two of them would go unnoticed.
		int selectedInitializerIndex = model.getSelectedInitializerIndex();
		Initializer initializer = model.getSelectedInitializer();
		viewer.displayCurrentInitializerSettings(selectedInitializerIndex, 
                initializer.getOptionByAlias(MODULATOR_ENABLE),
                initializer.getOptionByAlias(MODULATOR_OUTPUT_ENABLE),
                initializer.getOptionByAlias(MODULATOR_SLEW_RATE_LIMIT),
                initializer.getOptionByAlias(MODULATOR_OUTPUT_POLARITY),
                initializer.getOptionByAlias(MODULATOR_SOURCE_SELECT_MDBIT),
                initializer.getOptionByAlias(MODULATOR_SOURCE_SELECT),
                initializer.getOptionByAlias(MODULATOR_SOURCE_OUTPUT_ENABLE),
                initializer.getOptionByAlias(HIGH_CARRIER_SELECT),
                initializer.getOptionByAlias(HIGH_CARRIER_OUTPUT_ENABLE),
                initializer.getOptionByAlias(HIGH_CARRIER_OUTPUT_POLARITY),
                initializer.getOptionByAlias(HIGH_CARRIER_OUTPUT_SYNC),
                initializer.getOptionByAlias(LOW_CARRIER_SELECT),
                initializer.getOptionByAlias(LOW_CARRIER_OUTPUT_ENABLE),
                initializer.getOptionByAlias(LOW_CARRIER_OUTPUT_POLARITY),
                initializer.getOptionByAlias(LOW_CARRIER_OUTPUT_SYNC));
	}    
    
	@Override
	public ModeContainer getViewer() {
        return viewer;
	}

    @Override
    public void enableMode() {
        // A fresh mode gets one default initializer, so the selected-initializer lookups below and
        // in every handler have something to return. After a reload the list is already filled.
        if ( model.getInitializers().isEmpty() ){
            addNewInitializer("Initialize");
        }
        ModuleData data = super.getModuleData();
        // The viewer gets the live initializer list and the three source-select settings of the
        // module data, from which it can offer the source choices.
        viewer = new Dsmv1DefaultModeViewer(
                model.getInitializers(),
                data.getSettingByAlias(MODULATOR_SOURCE_SELECT),
                data.getSettingByAlias(HIGH_CARRIER_SELECT),
                data.getSettingByAlias(LOW_CARRIER_SELECT)
        );
        viewer.setName(super.getModuleName());
        // Registering here routes every viewer edit to viewerChanged; cleanUp removes the listener
        // again.
        viewer.addViewerListener(this);
        displayCurrentInitializerSettings();
    }    

    @Override
    public void additionalActions() {
        // Joins the PCG event listeners and queues the module for code generation;
        // pcgSettingChanged ignores the events this brings.
        PCGManager manager = PCGManager.getManager();
        manager.addPCGListener(this);
        addToGenerateList();
        needsFocus();
    }
    
    /**
     * Tears down the model, the viewer, each held pin and the PCG listener in that order, then
     * leaves the generate list. The null checks let a second call, or a call before enableMode,
     * skip whatever is already gone.
     */
    @Override
    public void cleanUp() {
        if (null != model){
            model.cleanUp();
        }
        if (null != viewer){
            viewer.removeViewerListener(this);
            viewer.cleanUp();
            viewer = null;
        }
        PCGManager manager = PCGManager.getManager();
        if ( null != pinMDOUT ){
            manager.releasePin(pinMDOUT);
            pinMDOUT = null;
        }
        if ( null != pinMDMIN ){
            manager.releasePin(pinMDMIN);
            pinMDMIN = null;
        }
        if ( null != pinMDCIN1 ){
            manager.releasePin(pinMDCIN1);
            pinMDCIN1 = null;
        }
        if ( null != pinMDCIN2 ){
            manager.releasePin(pinMDCIN2);
            pinMDCIN2 = null;
        }
        PCGManager.getManager().removePCGListener(this);
        removeFromGenerateList();
    }

    @Override
    public SaveConfigurationData getSaveConfiguration() {
        // Saves only the initializers; pins are marked "auto" rather than stored, and
        // reloadConfiguration requests them again from the restored options.
        SaveConfigurationData retVal = new SaveConfigurationData(model.getInitializers());
        retVal.setSaveProperty("mcc.save.pin", "auto");
        return retVal;
    }

    @Override
    public String getConfigurationDescription(){
        // Describes the configuration by the mode name passed to the superclass constructor.
        return super.getModeName();
    }

    @Override
    public void codeGenerationSuccessful() {
        // The module stays off the generate list until a viewer event other than
        // initializerChanged, or the allocation of the MDOUT pin, puts it back.
        removeFromGenerateList();
        codeGenerated = true;
    }

    /**
     * A failed run leaves codeGenerated and the generate list as they were.
     */
    @Override
    public void codeGenerationFailed() {
    //do nothing
    }

    @Override
    public ModuleConfigurationModel getDataModel() {
        return model;
    }

    /**
     * Rebuilds the initializers from saved data, then re-acquires what their options need: the
     * MDOUT pin if any initializer enables the output, and the pins and modules named by every
     * source select.
     */
    @Override
    public String reloadConfiguration(ReloadModuleData data) {
        Iterator<ReloadModuleData.ReloadedInitializer> initializers = data.getInitializersIterator();
        ModuleData moduleData = super.getModuleData();
        // reloaded initializers
        while (initializers.hasNext()) {
            ReloadModuleData.ReloadedInitializer next = initializers.next();
            // Each reloaded initializer is built like a new one, with every register interface.
            // Its saved settings are then applied by setting name rather than by alias.
            Initializer init = new Initializer(next.getName());
            init.setComment(next.getComment());

            Iterator<Register> registersIterator = moduleData.getRegistersIterator();
            while (registersIterator.hasNext()) {
                init.add(registersIterator.next().getRegisterInterface());
            }
            Iterator<String> settings = next.getSettings();
            while (settings.hasNext()){
                String settingName = settings.next();
                init.setOption(settingName, next.getOption(settingName));
            }

            // Reloaded initializers are appended to whatever the model already holds.
            model.addInitializer(init);
        }
        //---Add the MDOUT pin---//
        if ( model.anyInitializerUsesByAlias(MODULATOR_OUTPUT_ENABLE, "enabled") && ( null == pinMDOUT )){
            if (PCGManager.getManager().isPinAvailable(PIN_NAME_MDOUT, moduleBase)) {
                Pin pin = PCGManager.getManager().requestPin(PIN_NAME_MDOUT, moduleBase);
                setMDOUTPin(pin, PIN_NAME_MDOUT);
                removeAlert(ALERT_ID_NO_MDOUT_PIN);
			}
			else {
                reportAlert(ALERT_ID_NO_MDOUT_PIN,ALERT_MESSAGE_NO_MDOUT_PIN);
            }
        }
        //-----Manage the required modules---//
        //----first of all collect the source selections of every initializer---//
        Iterator<Initializer> initList = model.getInitializers().iterator();
        // The list keeps duplicates, three entries per initializer. The pin branches of
        // requestModulesByOption check whether the pin is already held before requesting it.
        ArrayList<String> moduleList = new ArrayList<>();
        while ( initList.hasNext() ){
            Initializer init = initList.next();
            moduleList.add(init.getOptionByAlias(MODULATOR_SOURCE_SELECT));
            moduleList.add(init.getOptionByAlias(HIGH_CARRIER_SELECT));
            moduleList.add(init.getOptionByAlias(LOW_CARRIER_SELECT));
        }
        //----then initialize the module requests
        Iterator<String> modules = moduleList.iterator();
        while ( modules.hasNext() ){
            String module = modules.next();
            requestModulesByOption(module);
        }

        return null;
    }

    @Override
    public String getCTemplate() {
        return "/lantazo/templates/template_c.c";
    }

    @Override
    public String getHTemplate() {
        return "/lantazo/templates/template_h.h";
    }

    /**
     * PCG setting events arrive through the listener added in additionalActions but cause no
     * action.
     */
    @Override
    public void pcgSettingChanged(PCGEvent evt) {
    }

    @Override
    public void viewerChanged(ViewerEvent ve) {
        // Dispatches by event type. Events of any other type are not handled, but they still count
        // as edits for the regeneration check below.
        String property = ve.getProperty();
        String type = ve.getType();
        if ( type.equals("action") ){
            viewerAction(ve);
        }
        else if ( type.equals("setting") ){
            viewerSetting(ve);
        }
        //These viewer events does not need code regeneration
        if ( codeGenerated && !property.equals("initializerChanged") ){
            // For example, after a successful build, choosing another initializer keeps the module
            // off the generate list, while renaming an initializer puts it back on.
            codeGenerated = false;
            addToGenerateList();
        }
    }

    /**
     * Handles actions on the initializer list; each branch that changes the selection redisplays,
     * so the viewer shows the initializer that is now selected.
     */
    private void viewerAction(ViewerEvent ve){
        String property = ve.getProperty();
        if ( property.equals("addInitializer") ){
            // The new name is made unique against the existing initializers, based on
            // "initializerNew".
            addNewInitializer(Initializer.getInitializerUniqueName("initializerNew",model.getInitializers()));
            displayCurrentInitializerSettings();
        }
        //----Remove an initializer---//
        else if ( property.equals("removeInit") ){
            //----Release the MDOUT pin if no other initializer enables the modulator output---//
            String option = model.getSelectedInitializer().getOptionByAlias(MODULATOR_OUTPUT_ENABLE);
            if ( option.equals("enabled") ){
                if (     !model.anyInitializerExceptSelectedUsesByAlias(MODULATOR_OUTPUT_ENABLE, "enabled")
                        &&
                            (null != pinMDOUT)
                        ){
                    // The alert is cleared as well, since no remaining initializer needs the
                    // output pin.
                    PCGManager.getManager().releasePin(pinMDOUT);
                    pinMDOUT=null;
                    removeAlert(ALERT_ID_NO_MDOUT_PIN);
                }
            }
            //---This section is intended for releasing the allocated modules via the modulator source select---//
            //---This is the modulator source select---//
            option = model.getSelectedInitializer().getOptionByAlias(MODULATOR_SOURCE_SELECT);
            releaseModulesBySettingOption(MODULATOR_SOURCE_SELECT, option);
            //---This is the high carrier source select---//
            option = model.getSelectedInitializer().getOptionByAlias(HIGH_CARRIER_SELECT);
            releaseModulesBySettingOption(HIGH_CARRIER_SELECT, option);
            //---This is the low carrier source select---//
            option = model.getSelectedInitializer().getOptionByAlias(LOW_CARRIER_SELECT);
            releaseModulesBySettingOption(LOW_CARRIER_SELECT, option);
            // Which initializer is selected after the removal is decided by the model; the
            // redisplay shows that one.
            model.removeSelectedInitializer();
            displayCurrentInitializerSettings();
        }
        //-----Change an initializer---//
        else if ( property.equals("initializerChanged")){
            // The event value is the new index as an Integer; the cast throws if the viewer sends
            // any other type.
            int selectedInitializerIndex = (Integer)ve.getValue();
            model.setSelectedInitializer(selectedInitializerIndex);
            displayCurrentInitializerSettings();
        }
        //-----Change an initializer name---//
        else if ( property.equals("initializerNameChanged")){
            model.setSelectedInitializerName(ve.getValue().toString());
        }
        //-----Change an initializer comment---//
        else if ( property.equals("initializerComment")){
            model.setSelectedInitializerComment(ve.getValue().toString());
        }
    }

    /**
     * Applies one setting change to the selected initializer. The model is updated last, so the
     * release checks in between still see the old option stored in it.
     */
    private void viewerSetting(ViewerEvent ve){
        String property = ve.getProperty();
        String option=ve.getValue().toString();
        //----Modulator Source selected---//
        if (property.equals(MODULATOR_SOURCE_SELECT)){
            String currModSrc = model.getSelectedInitializer().getOptionByAlias(MODULATOR_SOURCE_SELECT);
            // For example, changing MDMS from an option containing "external" to "MDCIN1" frees
            // the MDMIN pin when no other selection names the old option, then requests MDCIN1.
            releaseModulesBySettingOption(MODULATOR_SOURCE_SELECT,currModSrc);
            requestModulesByOption(option);
        }
        //----High carrier selected---//
        else if (property.equals(HIGH_CARRIER_SELECT)){
            String currHighSrc = model.getSelectedInitializer().getOptionByAlias(HIGH_CARRIER_SELECT);
            releaseModulesBySettingOption(HIGH_CARRIER_SELECT, currHighSrc);
            requestModulesByOption(option);
        }
        //----Low carrier selected---//
        else if (property.equals(LOW_CARRIER_SELECT)){
            String currLowSrc = model.getSelectedInitializer().getOptionByAlias(LOW_CARRIER_SELECT);
            releaseModulesBySettingOption(LOW_CARRIER_SELECT, currLowSrc);
            requestModulesByOption(option);
        }
        //----Enable the modulator output pin---//
        else if (property.equals(MODULATOR_OUTPUT_ENABLE)){
            if ( option.equals("enabled")){
                // Only the first enable requests the pin; while the pin is already held nothing
                // changes.
                if (null == pinMDOUT){
                    if (PCGManager.getManager().isPinAvailable(PIN_NAME_MDOUT, moduleBase)) {
                        Pin pin = PCGManager.getManager().requestPin(PIN_NAME_MDOUT, moduleBase);
                        setMDOUTPin(pin, PIN_NAME_MDOUT);
                        removeAlert(ALERT_ID_NO_MDOUT_PIN);
                    }
                    else {
                        reportAlert(ALERT_ID_NO_MDOUT_PIN,ALERT_MESSAGE_NO_MDOUT_PIN);
                    }
                }
            }
            //---Disable the modulator output pin---//
            //---If not used in any configuration---//
            else{
                // Disabling releases the pin only when no other initializer still enables the
                // output. The selected initializer is excluded because its old "enabled" value is
                // still stored.
                if (        (null != pinMDOUT)
                        &&  (!model.anyInitializerExceptSelectedUsesByAlias(MODULATOR_OUTPUT_ENABLE,"enabled"))
                        ){
                    PCGManager.getManager().releasePin(pinMDOUT);
                    pinMDOUT=null;
                    reportAlert(ALERT_ID_NO_MDOUT_PIN,ALERT_MESSAGE_NO_MDOUT_PIN);
                }
            }
        }
        // Stores the new option under the alias that arrived as the event property. This happens
        // for every setting, including those not handled above.
        model.updateSelectedInitializerByAlias(property, option);
    }

    @Override
    public void moduleChanged(ModuleEvent me) {
        //do nothing
    }

    /**
     * Stores the pin and sets it up as a digital input named after the function, starting low with
     * the weak pull-up off. The MDCIN2 and MDMIN versions do the same, and the MDOUT version
     * differs only in making the pin an output.
     */
    private void setMDCIN1Pin(Pin pin, String pinName){
        pinMDCIN1 = pin;
        pinMDCIN1.setCustomName(pinName);
        pinMDCIN1.setDirection(Pin.INPUT);
        pinMDCIN1.setDigital(true);
        pinMDCIN1.setStartingValue(false);
        pinMDCIN1.enableWpu(false);
    }
    private void setMDCIN2Pin(Pin pin, String pinName){
        pinMDCIN2 = pin;
        pinMDCIN2.setCustomName(pinName);
        pinMDCIN2.setDirection(Pin.INPUT);
        pinMDCIN2.setDigital(true);
        pinMDCIN2.setStartingValue(false);
        pinMDCIN2.enableWpu(false);
    }
    private void setMDMINPin(Pin pin, String pinName){
        pinMDMIN = pin;
        pinMDMIN.setCustomName(pinName);
        pinMDMIN.setDirection(Pin.INPUT);
        pinMDMIN.setDigital(true);
        pinMDMIN.setStartingValue(false);
        pinMDMIN.enableWpu(false);
    }
    private void setMDOUTPin(Pin pin, String pinName){
        pinMDOUT = pin;
        pinMDOUT.setCustomName(pinName);
        pinMDOUT.setDirection(Pin.OUTPUT);
        pinMDOUT.setDigital(true);
        pinMDOUT.setStartingValue(false);
        pinMDOUT.enableWpu(false);
    }

    /**
     * Frees the pin or module that an option of the given source select holds. It does so only if
     * no other initializer picks that option in the same select, and no initializer at all picks
     * it in the other two selects. The option text, cut at the first "-", maps either to a pin or
     * to a module name built from its digits.
     */
    private void releaseModulesBySettingOption (String setting, String option){
        // An unknown setting leaves both of the other settings as MDMS, so the usage check then
        // looks only at the modulator source.
        String setting1=MODULATOR_SOURCE_SELECT;
        String setting2=MODULATOR_SOURCE_SELECT;
        //-------------------------------------------//
        // Determine the two other source selections //
        //-------------------------------------------//
        if (setting.equals(MODULATOR_SOURCE_SELECT)){
            setting1=HIGH_CARRIER_SELECT;
            setting2=LOW_CARRIER_SELECT;
        }
        else if (setting.equals(HIGH_CARRIER_SELECT)){
            setting1=MODULATOR_SOURCE_SELECT;
            setting2=LOW_CARRIER_SELECT;
        }
        else if (setting.equals(LOW_CARRIER_SELECT)){
            setting1=MODULATOR_SOURCE_SELECT;
            setting2=HIGH_CARRIER_SELECT;
        }
        //---------------------------------------------//
        // Release only if the option is not used elsewhere //
        //---------------------------------------------//
        if (     !model.anyInitializerExceptSelectedUsesByAlias(setting, option)
                &&
                    !model.anyInitializerUsesByAlias(setting1, option)
                &&
                    !model.anyInitializerUsesByAlias(setting2, option)
                ){
            String sOption = option;
            //----processing the option---//
            //----removing the description from the option---//
            if (sOption.contains("-")){
                // For example, "CCP2 - PWM" becomes "CCP2", and its digits give the instance "2".
                sOption=sOption.split("-")[0].trim();
            }
            // All the digits are joined, so "CCP12" gives "12", and an option with no digits gives
            // an empty string.
            String sInstanceNo = sOption.replaceAll("\\D+","");
            // Options naming an external source map to the MDMIN pin; this case is checked before
            // the MDCIN pins.
            if (    (sOption.contains("external"))
                    ||
                    (sOption.contains(PIN_NAME_MDMIN))
                ){
                //----In case no other carrier selection uses external option---//
                //---disable the MDMIN---//
                if ( pinMDMIN != null ){
                    PCGManager.getManager().releasePin(pinMDMIN);
                    pinMDMIN = null;
                }
            }
            else if ( sOption.contains(PIN_NAME_MDCIN1)) {
                if (null != pinMDCIN1) {
                    PCGManager.getManager().releasePin(pinMDCIN1);
                    pinMDCIN1 = null;
                }
            }
            else if ( sOption.contains(PIN_NAME_MDCIN2)) {
                if (null != pinMDCIN2){
                    PCGManager.getManager().releasePin(pinMDCIN2);
                    pinMDCIN2 = null;
                }
            }
            //---calling the module out of different modules list---//
            else if (        (sOption.contains("clock"))
                        ||
                            (sOption.contains("ref"))
                        ||
                            (sOption.contains("REFO")) ){
                // Any clock or reference option shares the single CLKREF module.
                releaseModule("CLKREF", this);
            }
            else {
                // Modules are released only for the "mcu08" and "mcu16" families; for any other
                // family this branch does nothing.
                if (sFamily.equals("mcu08")) {
                    if (sOption.contains("USART")) {
                        releaseModule("EUSART"+sInstanceNo, this);
                    }
                    else if (sOption.contains("COUT")){
                        releaseModule("CMP"+sInstanceNo, this);
                    }
                    else if (sOption.contains("CCP")){
                        //---------Checking for the module availability---------//
                        //---------PWM---------//
                        if (usesModule("CCP"+sInstanceNo)){
                            releaseModule("CCP"+sInstanceNo, this);
                        }
                        //---------Enhanced PWM---------//
                        else if (usesModule("ECCP"+sInstanceNo)){
                            releaseModule("ECCP"+sInstanceNo, this);
                        }
                    }
                    else{
                        // Other options are released under their own cut text as the module name,
                        // matching the fallback in requestModulesByOption.
                        releaseModule(sOption,this);
                    }
                }
                else if (sFamily.equals("mcu16")) {
                    // Only "U", one digit and "TX", such as "U1TX", maps to UART1; an option like
                    // "U12TX" falls through to the fallback.
                    if (sOption.matches("U\\dTX")) {
                        releaseModule("UART" + sInstanceNo, this);
                    }
                    else if (sOption.contains("SDO")){
                        releaseModule("SPI" + sInstanceNo, this);
                    }
                    else {
                        releaseModule(sOption, this);
                    }
                }
            }
        }
    }

    /**
     * Acquires the pin or module that a source option needs, cutting the option as
     * releaseModulesBySettingOption does. The pin branches raise the pin's missing-pin alert when
     * the pin is taken elsewhere and clear it when it is granted.
     */
    private void requestModulesByOption(String option){
        String sOption = option;
        if (sOption.contains("-")){
            sOption=sOption.split("-")[0].trim();
        }
        String sInstanceNo = sOption.replaceAll("\\D+","");
        //-----If the selected option is external----//
        if (    (sOption.contains("external"))
                ||
                (sOption.contains(PIN_NAME_MDMIN))
                ){
            if (null == pinMDMIN){
                if (PCGManager.getManager().isPinAvailable(PIN_NAME_MDMIN, moduleBase)) {
                    Pin pin = PCGManager.getManager().requestPin(PIN_NAME_MDMIN, moduleBase);
                    setMDMINPin(pin, PIN_NAME_MDMIN);
                    removeAlert(ALERT_ID_NO_MDMIN_PIN);
                }
                else {
                    reportAlert(ALERT_ID_NO_MDMIN_PIN, ALERT_MESSAGE_NO_MDMIN_PIN);
                }
            }
        }
        //----If the selected option is MDCINx----//
        else if ( sOption.equals(PIN_NAME_MDCIN1)){
            if (null == pinMDCIN1) {
                if (PCGManager.getManager().isPinAvailable(PIN_NAME_MDCIN1, moduleBase)) {
                    Pin pin = PCGManager.getManager().requestPin(PIN_NAME_MDCIN1, moduleBase);
                    setMDCIN1Pin(pin, PIN_NAME_MDCIN1);
                    removeAlert(ALERT_ID_NO_MDCIN1_PIN);
                } else {
                    reportAlert(ALERT_ID_NO_MDCIN1_PIN, ALERT_MESSAGE_NO_MDCIN1_PIN);
                }
            }
        }
        else if ( sOption.equals(PIN_NAME_MDCIN2)){
            if (null == pinMDCIN2) {
                if (PCGManager.getManager().isPinAvailable(PIN_NAME_MDCIN2, moduleBase)) {
                    Pin pin = PCGManager.getManager().requestPin(PIN_NAME_MDCIN2, moduleBase);
                    setMDCIN2Pin(pin, PIN_NAME_MDCIN2);
                    removeAlert(ALERT_ID_NO_MDCIN2_PIN);
                } else {
                    reportAlert(ALERT_ID_NO_MDCIN2_PIN, ALERT_MESSAGE_NO_MDCIN2_PIN);
                }
            }
        }
        //---calling the module out of different modules list---//
        else if (        (sOption.contains("clock"))
                ||
                    (sOption.contains("ref"))
                ||
                    (sOption.contains("REFO")) ){
            // CLKREF is requested once with no mode, and later clock or reference options reuse
            // it.
            if ( !usesModule("CLKREF")){
                requestModule("CLKREF", null, this);
            }
        }
        else {
            if (sFamily.equals("mcu08")){
                //---------Checking for the module availability---------//
                //---------Enhanced PWM---------//
                if (sOption.contains("CCP")){
                    // eccpModule is true only when ECCP was requested here and granted. Otherwise
                    // CCP with the same instance is requested in "PWM" mode, unless it is already
                    // held.
                    boolean eccpModule = false;
                    if ( !usesModule("ECCP"+sInstanceNo)){
                        eccpModule = requestModule("ECCP"+sInstanceNo, "Enhanced PWM", this);
                    }
                    if (    !eccpModule
                            &&
                            !usesModule("CCP"+sInstanceNo)){
                        requestModule("CCP"+sInstanceNo, "PWM", this);
                    }
                }
                //---------SPI Master---------//
                else if (sOption.contains("MSSP")){
                    // For MSSP the cut option itself is the module name, which is requested as
                    // "SPI Master".
                    if (!usesModule(sOption))  {
                        requestModule(sOption, "SPI Master", this);
                    }
                }
                else if (sOption.contains("COUT")){
                    if (!usesModule("CMP"+sInstanceNo))  {
                        requestModule("CMP"+sInstanceNo, null, this);
                    }
                }
                else if (sOption.contains("USART")){
                    if (!usesModule("EUSART"+sInstanceNo)) {
                        requestModule("EUSART"+sInstanceNo, "EUSART Asynchronous(NRZ)",this);
                    }
                }
                //---------All other currently not handled modules---------//
                else{
                    if (!usesModule(sOption))  {
                        requestModule(sOption, null, this);
                    }
                }
            }
            else if (sFamily.equals("mcu16")){
                if (sOption.matches("U\\dTX")) {
                    requestModule("UART"+sInstanceNo, null, this);
                }
                else if (sOption.contains("SDO")){
                    requestModule("SPI"+sInstanceNo, "Master", this);
                }
                //---------All other currently not handled modules---------//
                else{
                    if (!usesModule(sOption))  {
                        requestModule(sOption, null, this);
                    }
                }
            }
        }
    }

    /**
     * Reports whether any initializer names the pin in any of the three source selects. MDMIN is
     * looked up as "external", the text that requestModulesByOption maps to the MDMIN pin.
     */
    boolean isPinUsed(String pin) {
        //----replace MDMIN with external option
        if ( pin.equals(PIN_NAME_MDMIN)){
            pin = "external";
        }
        if (        model.anyInitializerUsesByAlias(MODULATOR_SOURCE_SELECT, pin)
                ||
                    model.anyInitializerUsesByAlias(HIGH_CARRIER_SELECT, pin)
                ||
                    model.anyInitializerUsesByAlias(LOW_CARRIER_SELECT, pin)
                ){
            return true;
        }
        else {
            return false;
        }
    }
}
