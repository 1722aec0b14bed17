/*
 * Internal frame that gathers the settings for one transformation: project name, processor, XML
 * input file, XSL style sheet, run count, two option flags, and XSL parameters held in a lazily
 * created XslParametersFrame. The run button stays disabled until both files are set, either
 * through the file choosers or through setInputFile and setStyleSheetFile. Pressing it checks that
 * the project name is non-empty and the run count is a positive integer, then notifies every
 * registered TransformationListener, which reads the settings back through the getters. The
 * parameters frame lives in the same container as this frame and is hidden whenever this frame is
 * hidden.
 */
package tallatro.xslprofiler.gui;

import tallatro.util.ExtensionFileChooser;
import tallatro.xslprofiler.ProcessorAdaptorFactory;

import java.awt.Frame;
import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.event.EventListenerList;

/**
 * A frame for configuring a transformation.
 */
public class TransformConfigFrame extends JInternalFrame {

    /**
     * Null until a file is chosen or set; together with styleSheetFile it decides whether the run
     * button is enabled.
     */
    private File inputFile = null;

    private File styleSheetFile = null;

    /**
     * Start location for both file choosers; after each successful choice it is replaced by the
     * chosen file's path, so the XML and XSL choosers share it.
     */
    private String lastDirectory = System.getProperty("user.dir");

    /**
     * Holds TransformationListener registrations as class/listener pairs, which
     * fireStartTransformation walks.
     */
    private EventListenerList listeners = new EventListenerList();

    /**
     * Parent of the validation message dialogs shown by onRun.
     */
    private Frame owner;

    /**
     * Created on first use by setParameters or showParameters; until then getParameters returns
     * null.
     */
    private XslParametersFrame paramsFrame = null;

    /**
     * Constructor for TransformConfigFrame
     */
    public TransformConfigFrame(Frame parent) {
        this.owner = parent;
        initComponents();
        // processorBox exists only after initComponents, so this order is required; the run button
        // starts disabled because no files are known yet.
        populateProcessors(processorBox);
        runButton.setEnabled(false);
    }

    /**
     * @see javax.swing.JInternalFrame#setVisible(boolean)
     */
    public void setVisible(boolean b) {
        // Hiding also hides an open parameters frame, which sits in the parent container and would
        // otherwise stay on screen. Showing puts the caret in the project field with its text
        // selected, so typing replaces the old name.
        super.setVisible(b);
        if (!b) {
            if (paramsFrame != null && paramsFrame.isVisible()) {
                paramsFrame.setVisible(false);
            }
        }
        if (b) {
            projectField.requestFocus();
            projectField.selectAll();
        }
    }

    /**
     * Listeners are called in fireStartTransformation in reverse order of registration.
     */
    public void addTransformListener(TransformationListener l) {
        listeners.add(TransformationListener.class, l);
    }

    public void removeTransformListener(TransformationListener l) {
        listeners.remove(TransformationListener.class, l);
    }

    public File getInputFile() {
        return inputFile;
    }

    /**
     * f must not be null because its name is read for the label; unlike chooseInputFile this does
     * not change lastDirectory.
     */
    public void setInputFile(File f) {
        inputFile = f;
        inputLabel.setText(f.getName());
        updateRunButton();
    }

    public File getStyleSheetFile() {
        return styleSheetFile;
    }

    /**
     * f must not be null; unlike chooseStyleSheet this does not refresh the parameters warning or
     * lastDirectory.
     */
    public void setStyleSheetFile(File f) {
        styleSheetFile = f;
        styleSheetLabel.setText(f.getName());
        updateRunButton();
    }

    /**
     * Null when the combo box is empty, that is when the factory supplied no processor names.
     */
    public String getProcessor() {
        return (String) processorBox.getSelectedItem();
    }

    public void setProcessor(String pn) {
        processorBox.setSelectedItem(pn);
    }

    /**
     * Falls back to 1 when the text is not an int, e.g. "" or "2.5"; a parsed 0 or negative value
     * is returned as it is, since only validateRuns in onRun rejects those.
     */
    public int getRuns() {
        int runs = 1;
        try {
            runs = Integer.parseInt(runsField.getText());
        } catch (NumberFormatException ex) {
        }
        return runs;
    }

    public void setRuns(int runs) {
        runsField.setText(runs + "");
    }

    public boolean isTraceWriteEvents() {
        return traceWriteCheck.isSelected();
    }

    public void setTraceWriteEvents(boolean traceWriteEvents) {
        this.traceWriteCheck.setSelected(traceWriteEvents);
    }

    public boolean isGenerateOutput() {
        return this.generateOutputCheck.isSelected();
    }

    public void setGenerateOutput(boolean generateOutput) {
        this.generateOutputCheck.setSelected(generateOutput);
    }

    /**
     * Null until the parameters frame exists; afterwards whatever that frame reports.
     */
    public Map getParameters() {
        if (paramsFrame != null) {
            return paramsFrame.getParameters();
        }
        return null;
    }

    /**
     * The frame created here is not yet added to any container; showParameters adds it the first
     * time it is displayed.
     */
    public void setParameters(Map params) {
        if (paramsFrame == null) {
            paramsFrame = new XslParametersFrame();
        }
        paramsFrame.setParameters(params);
    }

    public String getProjectName() {
        return projectField.getText();
    }

    public void setProjectName(String projectName) {
        projectField.setText(projectName);
    }

    /**
     * Names are added in the iteration order of the factory's collection; the first one added to
     * the empty box becomes the selected processor.
     */
    private void populateProcessors(JComboBox box) {
        ProcessorAdaptorFactory manager = ProcessorAdaptorFactory.getInstance();
        Collection processors = manager.getSupportedNames();
        for (Iterator it = processors.iterator(); it.hasNext(); ) {
            String name = (String) it.next();
            box.addItem(name);
        }
    }

    /**
     * Called from the constructor to create the components.
     */
    private void initComponents() {
        scrollPane = new javax.swing.JScrollPane();
        mainPanel = new javax.swing.JPanel();
        inputButton = new javax.swing.JButton();
        inputLabel = new javax.swing.JLabel();
        styleSheetButton = new javax.swing.JButton();
        styleSheetLabel = new javax.swing.JLabel();
        runsLabel = new javax.swing.JLabel();
        runsField = new javax.swing.JTextField();
        runDownButton = new javax.swing.JButton();
        runUpButton = new javax.swing.JButton();
        runButton = new javax.swing.JButton();
        traceWriteCheck = new javax.swing.JCheckBox();
        dialogImageLabel = new javax.swing.JLabel();
        xmlLabel = new javax.swing.JLabel();
        xslLabel = new javax.swing.JLabel();
        separator = new javax.swing.JSeparator();
        cancelButton = new javax.swing.JButton();
        projectField = new javax.swing.JTextField();
        processorBox = new javax.swing.JComboBox();
        paramsButton = new javax.swing.JButton();
        projectLabel = new javax.swing.JLabel();
        processorLabel = new javax.swing.JLabel();
        processorInfoButton = new javax.swing.JButton();
        processorInfoPanel = new HintPanel();
        // Hidden until toggleProcessorInfo shows it; paramsWarningLabel below likewise stays
        // hidden until updateParamsWarning shows it.
        processorInfoPanel.setVisible(false);
        generateOutputCheck = new javax.swing.JCheckBox();
        paramsWarningLabel = new javax.swing.JLabel();
        paramsWarningLabel.setVisible(false);

        setTitle("catchXSL! Configure your transformation");
        setToolTipText("");
        setResizable(true);
        setClosable(true);
        setPreferredSize(new java.awt.Dimension(480, 340));
        setMinimumSize(new java.awt.Dimension(480, 340));
        // Closing only hides the frame, so all entered values survive and the same frame can be
        // shown again.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        scrollPane.setPreferredSize(new java.awt.Dimension(480, 330));
        scrollPane.setMinimumSize(new java.awt.Dimension(200, 330));
        // Children are placed by absolute pixel rectangles on a panel of fixed preferred size
        // inside the scroll pane, so shrinking the frame below that size brings up scroll bars
        // instead of moving controls.
        mainPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        mainPanel.setPreferredSize(new java.awt.Dimension(460, 280));
        mainPanel.setMinimumSize(new java.awt.Dimension(460, 280));
        inputButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/tallatro/xslprofiler/gui/images/open16.gif")));
        inputButton.setToolTipText("select input source");
        inputButton.setPreferredSize(new java.awt.Dimension(20, 20));
        inputButton.setMaximumSize(new java.awt.Dimension(20, 20));
        inputButton.setMinimumSize(new java.awt.Dimension(20, 20));
        inputButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chooseInputFile(evt);
            }
        });

        mainPanel.add(inputButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 130, 20, 20));

        inputLabel.setText("<no File>");
        inputLabel.setToolTipText("input source");
        mainPanel.add(inputLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 130, 154, 20));

        styleSheetButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/tallatro/xslprofiler/gui/images/open16.gif")));
        styleSheetButton.setToolTipText("select style sheet source");
        styleSheetButton.setPreferredSize(new java.awt.Dimension(20, 20));
        styleSheetButton.setMaximumSize(new java.awt.Dimension(20, 20));
        styleSheetButton.setMinimumSize(new java.awt.Dimension(20, 20));
        styleSheetButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chooseStyleSheet(evt);
            }
        });

        mainPanel.add(styleSheetButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 150, 20, 20));

        styleSheetLabel.setText("<no File>");
        styleSheetLabel.setToolTipText("style sheet source");
        mainPanel.add(styleSheetLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 150, 154, 20));

        runsLabel.setText("runs:");
        runsLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        runsLabel.setPreferredSize(new java.awt.Dimension(80, 20));
        runsLabel.setMinimumSize(new java.awt.Dimension(80, 20));
        runsLabel.setMaximumSize(new java.awt.Dimension(80, 20));
        mainPanel.add(runsLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 180, 80, 20));

        runsField.setToolTipText("enter number of runs");
        runsField.setText("1");
        runsField.setPreferredSize(new java.awt.Dimension(40, 20));
        runsField.setMinimumSize(new java.awt.Dimension(40, 20));
        mainPanel.add(runsField, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 180, 40, 20));

        runDownButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/tallatro/xslprofiler/gui/images/down16.gif")));
        runDownButton.setToolTipText("decrease run");
        runDownButton.setAlignmentY(0.0F);
        runDownButton.setPreferredSize(new java.awt.Dimension(20, 20));
        runDownButton.setMaximumSize(new java.awt.Dimension(20, 20));
        runDownButton.setMinimumSize(new java.awt.Dimension(20, 20));
        runDownButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                decrementRuns(evt);
            }
        });

        mainPanel.add(runDownButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 180, 20, 20));

        runUpButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/tallatro/xslprofiler/gui/images/up16.gif")));
        runUpButton.setToolTipText("increase run");
        runUpButton.setAlignmentY(0.0F);
        runUpButton.setPreferredSize(new java.awt.Dimension(20, 20));
        runUpButton.setMaximumSize(new java.awt.Dimension(20, 20));
        runUpButton.setMinimumSize(new java.awt.Dimension(20, 20));
        runUpButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                incrementRuns(evt);
            }
        });

        mainPanel.add(runUpButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 180, 20, 20));

        runButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/tallatro/xslprofiler/gui/images/play16.gif")));
        runButton.setToolTipText("start transformation");
        runButton.setMnemonic('r');
        runButton.setText("run");
        runButton.setPreferredSize(new java.awt.Dimension(100, 20));
        runButton.setMaximumSize(new java.awt.Dimension(100, 20));
        runButton.setMinimumSize(new java.awt.Dimension(100, 20));
        runButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onRun(evt);
            }
        });

        mainPanel.add(runButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 280, 100, 20));

        traceWriteCheck.setToolTipText("trace the write events");
        traceWriteCheck.setText("trace write events");
        traceWriteCheck.setPreferredSize(new java.awt.Dimension(140, 20));
        traceWriteCheck.setMaximumSize(new java.awt.Dimension(140, 20));
        traceWriteCheck.setMinimumSize(new java.awt.Dimension(140, 20));
        mainPanel.add(traceWriteCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 210, 140, 20));

        dialogImageLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/tallatro/xslprofiler/gui/images/dialog.jpg")));
        dialogImageLabel.setPreferredSize(new java.awt.Dimension(315, 106));
        dialogImageLabel.setMinimumSize(new java.awt.Dimension(315, 106));
        dialogImageLabel.setMaximumSize(new java.awt.Dimension(315, 106));
        mainPanel.add(dialogImageLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 106, 315));

        xmlLabel.setText("xml:");
        xmlLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        xmlLabel.setPreferredSize(new java.awt.Dimension(80, 20));
        xmlLabel.setMinimumSize(new java.awt.Dimension(80, 20));
        xmlLabel.setMaximumSize(new java.awt.Dimension(80, 20));
        mainPanel.add(xmlLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 130, 80, 20));

        xslLabel.setText("xsl:");
        xslLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        xslLabel.setPreferredSize(new java.awt.Dimension(80, 20));
        xslLabel.setMinimumSize(new java.awt.Dimension(80, 20));
        xslLabel.setMaximumSize(new java.awt.Dimension(80, 20));
        mainPanel.add(xslLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 150, 80, 20));

        separator.setPreferredSize(new java.awt.Dimension(320, 10));
        mainPanel.add(separator, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 270, 320, 10));

        cancelButton.setMnemonic('c');
        cancelButton.setText("cancel");
        cancelButton.setPreferredSize(new java.awt.Dimension(100, 20));
        cancelButton.setMaximumSize(new java.awt.Dimension(100, 20));
        cancelButton.setMinimumSize(new java.awt.Dimension(100, 20));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCancel(evt);
            }
        });

        mainPanel.add(cancelButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 280, 100, 20));

        projectField.setToolTipText("name your project");
        projectField.setPreferredSize(new java.awt.Dimension(150, 20));
        projectField.setMinimumSize(new java.awt.Dimension(150, 20));
        projectField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onProjectNameAction(evt);
            }
        });

        mainPanel.add(projectField, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 30, 150, 20));

        processorBox.setToolTipText("choose your XSL processor");
        processorBox.setBackground((java.awt.Color) javax.swing.UIManager.getDefaults().get("Button.background"));
        processorBox.setPreferredSize(new java.awt.Dimension(150, 20));
        processorBox.setBorder(new javax.swing.border.EtchedBorder());
        processorBox.setMinimumSize(new java.awt.Dimension(150, 20));
        processorBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onProcessorChanged(evt);
            }
        });

        mainPanel.add(processorBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 60, 150, -1));

        paramsButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/tallatro/xslprofiler/gui/images/param16.gif")));
        paramsButton.setToolTipText("set XSL parameters");
        paramsButton.setPreferredSize(new java.awt.Dimension(20, 20));
        paramsButton.setMaximumSize(new java.awt.Dimension(20, 20));
        paramsButton.setMinimumSize(new java.awt.Dimension(20, 20));
        paramsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showParameters(evt);
            }
        });

        mainPanel.add(paramsButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 150, 20, 20));

        projectLabel.setText("project:");
        projectLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        projectLabel.setPreferredSize(new java.awt.Dimension(80, 20));
        projectLabel.setMinimumSize(new java.awt.Dimension(80, 20));
        projectLabel.setMaximumSize(new java.awt.Dimension(80, 20));
        mainPanel.add(projectLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 30, 80, 20));

        processorLabel.setText("processor:");
        processorLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        processorLabel.setPreferredSize(new java.awt.Dimension(80, 20));
        processorLabel.setMinimumSize(new java.awt.Dimension(80, 20));
        processorLabel.setMaximumSize(new java.awt.Dimension(80, 20));
        mainPanel.add(processorLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 60, 80, 20));

        processorInfoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/tallatro/xslprofiler/gui/images/lamp16.gif")));
        processorInfoButton.setToolTipText("show processor information");
        processorInfoButton.setPreferredSize(new java.awt.Dimension(20, 20));
        processorInfoButton.setMaximumSize(new java.awt.Dimension(20, 20));
        processorInfoButton.setMinimumSize(new java.awt.Dimension(20, 20));
        processorInfoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                toggleProcessorInfo(evt);
            }
        });

        mainPanel.add(processorInfoButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 60, 20, 20));

        processorInfoPanel.setVerifyInputWhenFocusTarget(false);
        processorInfoPanel.setEnabled(false);
        // A width and height of -1 let the HintPanel take its preferred size, which follows the
        // text set in toggleProcessorInfo.
        mainPanel.add(processorInfoPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 80, -1, -1));

        generateOutputCheck.setToolTipText("generate the transformation output");
        generateOutputCheck.setText("generate XSL output");
        generateOutputCheck.setPreferredSize(new java.awt.Dimension(140, 20));
        generateOutputCheck.setMaximumSize(new java.awt.Dimension(140, 20));
        generateOutputCheck.setMinimumSize(new java.awt.Dimension(140, 20));
        mainPanel.add(generateOutputCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 230, -1, 20));

        paramsWarningLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/tallatro/xslprofiler/gui/images/xeyes.jpg")));
        paramsWarningLabel.setToolTipText("Please check xsl parameters again!");
        paramsWarningLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        paramsWarningLabel.setPreferredSize(new java.awt.Dimension(30, 20));
        paramsWarningLabel.setMinimumSize(new java.awt.Dimension(30, 20));
        paramsWarningLabel.setMaximumSize(new java.awt.Dimension(30, 20));
        mainPanel.add(paramsWarningLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 150, 30, 20));

        scrollPane.setViewportView(mainPanel);

        getContentPane().add(scrollPane, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Any selection change hides the info panel, so it never shows the adaptor name of the
     * previously selected processor.
     */
    private void onProcessorChanged(java.awt.event.ItemEvent evt) {
        processorInfoPanel.setVisible(false);
    }

    /**
     * Opening the parameters clears the warning label, as the user is now looking at them. The
     * frame is created if needed, added once to this frame's container, placed relative to this
     * frame and brought to the front.
     */
    private void showParameters(java.awt.event.ActionEvent evt) {
        paramsWarningLabel.setVisible(false);
        if (paramsFrame == null) {
            paramsFrame = new XslParametersFrame();
        }
        // Added only on the first display, to the container holding this frame, so it appears as a
        // sibling internal frame; validate and repaint make it appear without a further layout
        // pass.
        if (paramsFrame.getParent() == null) {
            getParent().add(paramsFrame);
            getParent().validate();
            getParent().repaint();
        }
        // Places the parameters frame 100 pixels left of this frame with its top 200 pixels above
        // this frame's bottom: at location (250, 100) with height 340 that gives (150, 240). If
        // either coordinate is not positive, e.g. x = 50 - 100 = -50, the fixed spot (300, 300) is
        // used.
        int x = this.getLocation().x - 100;
        int y = this.getLocation().y + getHeight() - 200;
        if (x > 0 && y > 0) {
            paramsFrame.setLocation(x, y);
        } else {
            paramsFrame.setLocation(300, 300);
        }
        paramsFrame.moveToFront();
        paramsFrame.setVisible(true);
    }

    /**
     * The first press shows the adaptor name for the selected processor and the next press hides
     * it; the text is fetched afresh each time the panel is shown.
     */
    private void toggleProcessorInfo(java.awt.event.ActionEvent evt) {
        if (!processorInfoPanel.isVisible()) {
            String pn = (String) processorBox.getSelectedItem();
            ProcessorAdaptorFactory manager = ProcessorAdaptorFactory.getInstance();
            String info = manager.getAdaptorName(pn);
            ((HintPanel) processorInfoPanel).setText(info);
            processorInfoPanel.setVisible(true);
        } else {
            processorInfoPanel.setVisible(false);
        }
    }

    private void onProjectNameAction(java.awt.event.ActionEvent evt) {
    }

    /**
     * With HIDE_ON_CLOSE set in initComponents this hides the frame, and the setVisible override
     * then hides the parameters frame as well.
     */
    private void onCancel(java.awt.event.ActionEvent evt) {
        super.doDefaultCloseAction();
    }

    /**
     * Checks run in order and stop at the first failure, so a missing project name is reported
     * before a bad run count; listeners fire only when both pass. The files are not rechecked
     * here, because the run button is enabled only while both are set.
     */
    private void onRun(java.awt.event.ActionEvent evt) {
        //check project name
        if (getProjectName().equals("")) {
            JOptionPane.showMessageDialog(owner, "You must choose a project name!", "catchXSL!", JOptionPane.INFORMATION_MESSAGE);
        } else if (!validateRuns()) {
            //check number of runs
            JOptionPane.showMessageDialog(owner, "Please enter proper number of runs", "catchXSL!", JOptionPane.INFORMATION_MESSAGE
                    );
        } else {
            fireStartTransformation();
        }
    }

    /**
     * Accepts only text that parses to an int above 0: "3" passes, while "0", "-1", "" and "1.5"
     * fail. On failure the field text is selected so the user can type over it.
     */
    private boolean validateRuns() {
        try {
            int r = Integer.parseInt(runsField.getText());
            if (r > 0) {
                return true;
            }
        } catch (NumberFormatException ex) {
        }
        runsField.selectAll();
        return false;
    }

    /**
     * One ViewEvent with this frame as source is shared by all listeners.
     */
    private void fireStartTransformation() {
        ViewEvent event = new ViewEvent(this);
        // the listener list holds (class, listener) pairs
        Object[] listeners = this.listeners.getListenerList();
        // Entries alternate class then listener, so stepping back by 2 from the last pair visits
        // the most recently added listener first; the class check skips pairs registered under
        // other listener types.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == TransformationListener.class) {
                ((TransformationListener) listeners[i + 1]).startTransformation(event);
            }
        }
    }

    /**
     * A cancelled dialog returns null and leaves file, label and directory unchanged. After a new
     * style sheet, existing non-empty parameters bring up the warning label, whose tooltip asks
     * the user to check them again.
     */
    private void chooseStyleSheet(java.awt.event.ActionEvent evt) {
        ExtensionFileChooser chooser = new ExtensionFileChooser(lastDirectory, "xsl", "XSL-File");
        File file = chooser.showOpenFileDialog(getParent());
        if (file != null) {
            styleSheetFile = file;
            lastDirectory = styleSheetFile.getPath();
            styleSheetLabel.setText(styleSheetFile.getName());
            updateParamsWarning();
            updateRunButton();
        }
    }

    /**
     * A cancelled dialog returns null and leaves everything unchanged; the chosen file's path also
     * becomes the start location for the style sheet chooser.
     */
    private void chooseInputFile(java.awt.event.ActionEvent evt) {
        ExtensionFileChooser chooser = new ExtensionFileChooser(lastDirectory, "xml", "XML-File");
        File file = chooser.showOpenFileDialog(getParent());
        if (file != null) {
            inputFile = file;
            lastDirectory = inputFile.getPath();
            inputLabel.setText(inputFile.getName());
            updateRunButton();
        }
    }

    /**
     * Gets the file extension of a specified file. The extension is the
     * substring which follows the last '.' character in the file's name.
     *
     * @param file the file to inspect.
     * @return the file's extension or null if file has no extension.
     */
    private String getFileExtension(File file) {
        // Returns the text after the last dot in lower case: "Report.XSL" gives "xsl". Names whose
        // only dot is at index 0 such as ".profile", names ending in a dot such as "data.", and
        // names with no dot give null.
        String ext = null;
        String name = file.getName();
        int index = name.lastIndexOf('.');
        if (index > 0 && index < name.length() - 1) {
            ext = name.substring(index + 1).toLowerCase();
        }
        return ext;
    }

    /**
     * Can only show the label, never hide it; showParameters hides it again. No parameters frame,
     * a null map or an empty map leave it unchanged.
     */
    private void updateParamsWarning() {
        if (paramsFrame != null) {
            Map prms = paramsFrame.getParameters();
            if (prms != null && !prms.isEmpty()) {
                paramsWarningLabel.setVisible(true);
            }
        }
    }

    /**
     * Enables the run button exactly while both files are non-null; every path that sets a file
     * calls this afterwards.
     */
    private void updateRunButton() {
        if (inputFile != null && styleSheetFile != null) {
            runButton.setEnabled(true);
        } else {
            runButton.setEnabled(false);
        }
    }

    /**
     * Lowers the count by one but not below 1: "5" becomes "4", "1" stays "1". Text that is not an
     * int is replaced by "1"; a typed 0 or negative value is left unchanged.
     */
    private void decrementRuns(java.awt.event.ActionEvent evt) {
        int runs = 1;
        try {
            runs = Integer.parseInt(runsField.getText());
        } catch (NumberFormatException ex) {
            runsField.setText(runs + "");
        }
        if (runs >= 2) {
            runs--;
        }
        runsField.setText(runs + "");
    }

    /**
     * Raises the count by one; text that is not an int counts as 0, so "abc" becomes "1" and "7"
     * becomes "8".
     */
    private void incrementRuns(java.awt.event.ActionEvent evt) {
        int runs = 0;
        try {
            runs = Integer.parseInt(runsField.getText());
        } catch (NumberFormatException ex) {
            runsField.setText(runs + "");
        }
        runs++;
        runsField.setText(runs + "");
    }

    // Variables declaration
    private javax.swing.JLabel dialogImageLabel;
    private javax.swing.JLabel xslLabel;
    private javax.swing.JButton styleSheetButton;
    private javax.swing.JPanel processorInfoPanel;
    private javax.swing.JButton paramsButton;
    private javax.swing.JLabel paramsWarningLabel;
    private javax.swing.JComboBox processorBox;
    private javax.swing.JButton inputButton;
    private javax.swing.JButton runUpButton;
    private javax.swing.JTextField projectField;
    private javax.swing.JButton cancelButton;
    private javax.swing.JTextField runsField;
    private javax.swing.JButton runDownButton;
    private javax.swing.JCheckBox traceWriteCheck;
    private javax.swing.JCheckBox generateOutputCheck;
    private javax.swing.JButton processorInfoButton;
    private javax.swing.JLabel xmlLabel;
    private javax.swing.JLabel styleSheetLabel;
    private javax.swing.JButton runButton;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JLabel inputLabel;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JLabel processorLabel;
    private javax.swing.JSeparator separator;
    private javax.swing.JLabel projectLabel;
    private javax.swing.JLabel runsLabel;
    // End of variables declaration

}
