/*
 * Opens a sample device with PCGManager and creates the DSM1 mode on its DSM1 module, reloading
 * the configuration file first when it exists, then enabling the mode. It then builds a Swing
 * window with the mode's viewer above a button bar. The buttons generate code into a "generated"
 * folder beside the configuration file, store the configuration back into that same file, and lock
 * or unlock one of four DSM pin functions through the manager. A last button removes the module
 * from the window. An IOException during startup ends the process with status 1, while one from
 * Generate or Save is only printed through run.
 */
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;

import lantazo.Dsmv1DefaultMode;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The example: one window that does the host's part for DSM1 on a sample device of the stand-in
 * host (stubs/). Arguments: the device (mcu08 when none) and a configuration file (dsm1.properties
 * when none), reloaded when it exists. Code is generated into the folder "generated" beside it.
 */
public class Dsmv1Example {
    public static void main(String[] args) {
        String device = args.length > 0 ? args[0] : "mcu08";
        // getAbsoluteFile is needed because a bare name such as dsm1.properties has no parent, so
        // getParentFile in the Generate action would otherwise give null.
        File configuration = new File(args.length > 1 ? args[1] : "dsm1.properties").getAbsoluteFile();
        // The window is built on the Swing event dispatch thread, so every listener below also
        // runs there.
        SwingUtilities.invokeLater(() -> {
            try {
                start(device, configuration);
            }
            catch (IOException e) {
                System.err.println(e.getMessage());
                System.exit(1);
            }
        });
    }

    private static void start(String device, File configuration) throws IOException {
        PCGManager manager = PCGManager.open(device);
        Dsmv1DefaultMode mode = new Dsmv1DefaultMode(manager.getModule("DSM1"));
        //---the host reloads a saved configuration before it enables the mode---//
        if (configuration.exists()) {
            mode.reloadConfiguration(new ReloadModuleData(configuration));
        }
        // enableMode comes before additionalActions, the same order the tests use when they add
        // DSM1.
        mode.enableMode();
        mode.additionalActions();

        JFrame frame = new JFrame(mode.getConfigurationDescription());
        JPanel bar = new JPanel();
        JButton generate = new JButton("Generate");
        generate.addActionListener(e -> run(() -> {
            File folder = new File(configuration.getParentFile(), "generated");
            folder.mkdirs();
            // generate returns only the files it wrote, so the loop prints nothing when no mode
            // needed generating.
            for (File file : manager.generate(folder)) {
                System.out.println("written " + file);
            }
        }));
        JButton save = new JButton("Save");
        save.addActionListener(e -> run(() -> {
            mode.getSaveConfiguration().store(configuration);
            System.out.println("saved " + configuration);
        }));
        //---the pin manager: lock or unlock a DSM pin function---//
        JComboBox<String> function = new JComboBox<>(new String[] {"MDOUT", "MDMIN", "MDCIN1", "MDCIN2"});
        JButton lock = new JButton("Lock");
        // lockPin returns the pin, or null when no free pin carries the function, and this result
        // is ignored here.
        lock.addActionListener(e -> manager.lockPin((String) function.getSelectedItem(), mode));
        JButton unlock = new JButton("Unlock");
        unlock.addActionListener(e -> manager.unlockPin((String) function.getSelectedItem(), mode));
        JButton remove = new JButton("Remove module");
        remove.addActionListener(e -> {
            // The bar is emptied after cleanUp so that no button can act on the released mode, and
            // validate and repaint make Swing lay out and draw the window again after the
            // removals.
            frame.getContentPane().remove(mode.getViewer());
            mode.cleanUp();
            bar.removeAll();
            frame.validate();
            frame.repaint();
        });
        bar.add(generate);
        bar.add(save);
        bar.add(function);
        bar.add(lock);
        bar.add(unlock);
        bar.add(remove);

        frame.add(mode.getViewer(), BorderLayout.CENTER);
        frame.add(bar, BorderLayout.SOUTH);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * HostStep is a runnable that may throw IOException, which lets the Generate and Save lambdas
     * call store and generate directly.
     */
    private interface HostStep {
        void run() throws IOException;
    }

    /**
     * Reports a failed step and keeps the window open, unlike a failure during startup.
     */
    private static void run(HostStep step) {
        try {
            step.run();
        }
        catch (IOException e) {
            System.err.println(e.getMessage());
        }
    }
}
