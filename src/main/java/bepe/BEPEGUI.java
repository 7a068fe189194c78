/*
 * Main window of a natural-deduction proof editor. It builds a desktop pane holding a palette of
 * rule buttons, a startup help window and any number of proof windows, under File, Edit and Help
 * menus. Every rule button and Undo passes the click to the one proof window held in currProof and
 * then hands keyboard focus back to it; with no proof yet, the click does nothing. New Proof reads
 * a sequent from a dialog, and Open reads a file chosen in the one shared file chooser; each makes
 * the resulting window the new target for rule clicks. main picks a look and feel and then builds
 * the frame on the Swing event thread.
 */
package bepe;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class BEPEGUI extends JFrame {
    /**
     * In this file it is only incremented, once for each proof window that New Proof or Open adds
     * to the desktop; a rejected sequent in New Proof does not count.
     */
    int currNumProofs = 0;
    /**
     * Target of every rule button, Add Line and Undo. It stays null until the first successful New
     * Proof or Open, and each handler checks for null so that clicks before then are ignored. In
     * this file it is assigned only when a proof window is created, so it holds the most recently
     * created or opened proof.
     */
    BEPEProofWindow currProof;
    /**
     * Built once, with this frame as owner, and reused for every New Proof. The handler reads its
     * text right after setVisible(true), so the read depends on that call blocking until the
     * dialog closes.
     */
    GetExpressionDialog dialog = new GetExpressionDialog(this, true);
    /**
     * A second help window, separate from startupHelpWindow. It is added to the desktop only when
     * Open Tutorial is chosen.
     */
    HelpWindow help = new HelpWindow();
    
    
    
    /**
     * Only builds the components; the frame stays hidden until the caller calls setVisible, as
     * main does.
     */
    public BEPEGUI() {
        initComponents();
    }
    
    /**
     * Creates every widget first and then sets each one up; the fields are declared after the
     * handlers. The rule palette is a two-column GridBag grid. Column 0 holds the forward
     * (elimination) rules and column 1 the backward (introduction) rules. Row 0 is Add Line, row 1
     * the column titles, row 2 the propositional heading, rows 3 to 8 the propositional rules, row
     * 9 the predicate heading and rows 10 to 12 the quantifier and equality rules. For example, →
     * Elimination sits at gridx 0, gridy 6, with → Introduction beside it at gridx 1, gridy 6.
     */
    private void initComponents() {
        
        fileChooser = new javax.swing.JFileChooser();
        desktopPane = new javax.swing.JDesktopPane();
        ruleWindow = new javax.swing.JInternalFrame();
        andIntroButton = new javax.swing.JButton();
        backwardLabel = new javax.swing.JLabel();
        orIntroButton = new javax.swing.JButton();
        notIntroButton = new javax.swing.JButton();
        orElimButton = new javax.swing.JButton();
        notElimButton = new javax.swing.JButton();
        bottomElimButton = new javax.swing.JButton();
        impliesElimButton = new javax.swing.JButton();
        impliesIntroButton = new javax.swing.JButton();
        LEMButton = new javax.swing.JButton();
        RAAButton = new javax.swing.JButton();
        forwardLabel = new javax.swing.JLabel();
        andElimButton = new javax.swing.JButton();
        DNEButton = new javax.swing.JButton();
        propositionalLabel = new javax.swing.JLabel();
        addLineButton = new javax.swing.JButton();
        predicateLabel = new javax.swing.JLabel();
        existsElimButton = new javax.swing.JButton();
        existsIntroButton = new javax.swing.JButton();
        forallElimButton = new javax.swing.JButton();
        forallIntroButton = new javax.swing.JButton();
        equalsElimButton = new javax.swing.JButton();
        equalsIntroButton = new javax.swing.JButton();
        startupHelpWindow = new bepe.HelpWindow();
        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        newProofMenuItem = new javax.swing.JMenuItem();
        openMenuItem = new javax.swing.JMenuItem();
        saveImageMenuItem = new javax.swing.JMenuItem();
        saveProofMenuItem = new javax.swing.JMenuItem();
        exitMenuItem = new javax.swing.JMenuItem();
        editMenu = new javax.swing.JMenu();
        undoMenuItem = new javax.swing.JMenuItem();
        helpMenu = new javax.swing.JMenu();
        tutorialMenuItem = new javax.swing.JMenuItem();
        
        // Closing the main window ends the whole JVM, so every open proof window closes with it.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        
        // Keeps the desktop at least 900 by 600 pixels, enough to hold the 300-pixel-wide palette
        // placed at x 660.
        desktopPane.setMinimumSize(new java.awt.Dimension(900, 600));
        
        ruleWindow.setBackground(new java.awt.Color(255, 255, 255));
        ruleWindow.setTitle("Natural Deduction Rules");
        // The palette frame can't take focus, so clicking it leaves keyboard focus with the proof
        // window.
        ruleWindow.setFocusable(false);
        ruleWindow.setVisible(true);
        ruleWindow.getContentPane().setLayout(new java.awt.GridBagLayout());
        
        andIntroButton.setText("∧ Introduction");
        // Not focusable, so a click on the button doesn't pull focus away from the proof; the
        // handler also calls grabFocus on the proof afterwards. The other rule buttons do the
        // same, except the two equality buttons.
        andIntroButton.setFocusable(false);
        andIntroButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                andIntroButtonActionPerformed(evt);
            }
        });
        // One constraints variable is reused, but a new object is put in it before each add. Every
        // component therefore starts from default constraints, and fill or insets from an earlier
        // button do not leak into the next one.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        ruleWindow.getContentPane().add(andIntroButton, gridBagConstraints);
        
        backwardLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        backwardLabel.setText("Backwards");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // Adds 6 pixels of height to the column title.
        gridBagConstraints.ipady = 6;
        ruleWindow.getContentPane().add(backwardLabel, gridBagConstraints);
        
        orIntroButton.setText("∨ Introduction");
        orIntroButton.setFocusable(false);
        orIntroButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                orIntroButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        ruleWindow.getContentPane().add(orIntroButton, gridBagConstraints);
        
        notIntroButton.setText("¬ Introduction");
        notIntroButton.setFocusable(false);
        notIntroButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                notIntroButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        ruleWindow.getContentPane().add(notIntroButton, gridBagConstraints);
        
        orElimButton.setText("∨ Elimination");
        orElimButton.setFocusable(false);
        orElimButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                orElimButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        ruleWindow.getContentPane().add(orElimButton, gridBagConstraints);
        
        notElimButton.setText("¬ Elimination");
        notElimButton.setFocusable(false);
        notElimButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                notElimButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        ruleWindow.getContentPane().add(notElimButton, gridBagConstraints);
        
        bottomElimButton.setText("⊥ Elimination");
        bottomElimButton.setFocusable(false);
        bottomElimButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bottomElimButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        ruleWindow.getContentPane().add(bottomElimButton, gridBagConstraints);
        
        impliesElimButton.setText("→ Elimination");
        impliesElimButton.setFocusable(false);
        impliesElimButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                impliesElimButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        ruleWindow.getContentPane().add(impliesElimButton, gridBagConstraints);
        
        impliesIntroButton.setText("→ Introduction");
        impliesIntroButton.setFocusable(false);
        impliesIntroButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                impliesIntroButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        ruleWindow.getContentPane().add(impliesIntroButton, gridBagConstraints);
        
        LEMButton.setText("LEM");
        LEMButton.setFocusable(false);
        LEMButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                LEMButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        ruleWindow.getContentPane().add(LEMButton, gridBagConstraints);
        
        RAAButton.setText("RAA");
        RAAButton.setFocusable(false);
        RAAButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RAAButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        ruleWindow.getContentPane().add(RAAButton, gridBagConstraints);
        
        forwardLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        forwardLabel.setText("Forwards");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipady = 6;
        // One pixel of space above and below. Because the Backwards label shares row 1, the row's
        // height comes from the taller of the two cells.
        gridBagConstraints.insets = new java.awt.Insets(1, 0, 1, 0);
        ruleWindow.getContentPane().add(forwardLabel, gridBagConstraints);
        
        andElimButton.setText("∧ Elimination");
        andElimButton.setFocusable(false);
        // Only this button gets a 2-pixel margin; the other rule buttons keep the look and feel's
        // default.
        andElimButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        andElimButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                andElimButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        ruleWindow.getContentPane().add(andElimButton, gridBagConstraints);
        
        DNEButton.setText("DNE");
        DNEButton.setFocusable(false);
        DNEButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                DNEButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        ruleWindow.getContentPane().add(DNEButton, gridBagConstraints);
        
        propositionalLabel.setText("Propositional Logic");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // Spans both columns, so the heading is centred over the propositional rule pairs below
        // it.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 2, 0);
        ruleWindow.getContentPane().add(propositionalLabel, gridBagConstraints);
        
        addLineButton.setText("Add Line");
        addLineButton.setFocusable(false);
        addLineButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addLineButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        // Add Line spans both columns in row 0, above the column titles, with 4 pixels of space
        // above and below.
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 4, 0);
        ruleWindow.getContentPane().add(addLineButton, gridBagConstraints);
        
        predicateLabel.setText("Predicate Logic");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 2;
        // Seven pixels above the predicate heading set the quantifier rules in rows 10 to 12 apart
        // from the propositional block.
        gridBagConstraints.insets = new java.awt.Insets(7, 0, 3, 0);
        ruleWindow.getContentPane().add(predicateLabel, gridBagConstraints);
        
        existsElimButton.setText("∃ Elimination");
        existsElimButton.setFocusable(false);
        existsElimButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                existsElimButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        ruleWindow.getContentPane().add(existsElimButton, gridBagConstraints);
        
        existsIntroButton.setText("∃ Introduction");
        existsIntroButton.setFocusable(false);
        existsIntroButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                existsIntroButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        ruleWindow.getContentPane().add(existsIntroButton, gridBagConstraints);
        
        forallElimButton.setText("∀ Elimination");
        forallElimButton.setFocusable(false);
        forallElimButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                forallElimButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        ruleWindow.getContentPane().add(forallElimButton, gridBagConstraints);
        
        forallIntroButton.setText("∀ Introduction");
        forallIntroButton.setFocusable(false);
        forallIntroButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                forallIntroButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        ruleWindow.getContentPane().add(forallIntroButton, gridBagConstraints);
        
        equalsElimButton.setText("= Elimination");
        // This button and = Introduction keep default focusability, unlike the other rule buttons.
        // Their handlers call grabFocus on the proof, which returns focus to it after a click.
        equalsElimButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                equalsElimButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // Two pixels below the last row keep the bottom pair off the frame edge.
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
        ruleWindow.getContentPane().add(equalsElimButton, gridBagConstraints);
        
        equalsIntroButton.setText("= Introduction");
        equalsIntroButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                equalsIntroButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
        ruleWindow.getContentPane().add(equalsIntroButton, gridBagConstraints);
        
        // The palette is 300 by 410 pixels at x 660, y 20. It sits right of the startup help
        // window, which covers x 10 to 546, so the two don't overlap on a desktop of at least 900
        // pixels.
        ruleWindow.setBounds(660, 20, 300, 410);
        desktopPane.add(ruleWindow, javax.swing.JLayeredPane.DEFAULT_LAYER);
        
        // The startup help is visible from launch. The Help menu opens the separate help instance,
        // not this one.
        startupHelpWindow.setVisible(true);
        startupHelpWindow.setBounds(10, 20, 536, 466);
        desktopPane.add(startupHelpWindow, javax.swing.JLayeredPane.DEFAULT_LAYER);
        
        fileMenu.setMnemonic('f');
        fileMenu.setText("File");
        
        newProofMenuItem.setText("New Proof");
        newProofMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newProofMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(newProofMenuItem);
        
        openMenuItem.setMnemonic('o');
        openMenuItem.setText("Open");
        openMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(openMenuItem);
        
        saveImageMenuItem.setMnemonic('s');
        saveImageMenuItem.setText("Save Image");
        // The chosen path goes unchanged to saveProofImage. The chooser has no filter, so the file
        // name the user types decides the format.
        saveImageMenuItem.setToolTipText("You must use a png, gif, or jpg format");
        saveImageMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveImageMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(saveImageMenuItem);
        
        saveProofMenuItem.setMnemonic('s');
        saveProofMenuItem.setText("Save Proof As...");
        saveProofMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveProofMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(saveProofMenuItem);
        
        exitMenuItem.setMnemonic('x');
        exitMenuItem.setText("Exit");
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(exitMenuItem);
        
        menuBar.add(fileMenu);
        
        editMenu.setMnemonic('e');
        editMenu.setText("Edit");
        
        undoMenuItem.setMnemonic('t');
        undoMenuItem.setText("Undo");
        undoMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                undoMenuItemActionPerformed(evt);
            }
        });
        editMenu.add(undoMenuItem);
        
        menuBar.add(editMenu);
        
        helpMenu.setMnemonic('h');
        helpMenu.setText("Help");
        
        tutorialMenuItem.setMnemonic('a');
        tutorialMenuItem.setText("Open Tutorial");
        tutorialMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tutorialMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(tutorialMenuItem);
        
        menuBar.add(helpMenu);
        
        setJMenuBar(menuBar);
        
        // GroupLayout from the org.jdesktop swing-layout library. The desktop pane fills the
        // content pane both ways, with a preferred size of 1001 by 628, and can grow without limit
        // up to Short.MAX_VALUE.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
        layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(desktopPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 1001, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
        layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(desktopPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 628, Short.MAX_VALUE)
        );
        
        // Sizes the frame to the preferred sizes, so it opens at about 1001 by 628 plus the menu
        // bar.
        pack();
    }
    
    /**
     * Ends the JVM at once, with no prompt, so open proofs not saved through Save Proof As are
     * lost.
     */
    private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        System.exit(0);
    }
    
    /**
     * Builds a new proof from a typed sequent. In order: show the dialog and wait, read its text,
     * stop on empty input, parse it into a fresh window, and only then count it, link it to this
     * frame, make it the rule target and add it to the desktop. If parsing fails, the old target
     * stays as it was.
     */
    private void newProofMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        dialog.setVisible(true);
        
        String input = dialog.getText();
        // An empty string ends the action before any window exists, so currProof and currNumProofs
        // are unchanged.
        if (input.isEmpty())
            return;
        
        BEPEProofWindow proofWindow = new BEPEProofWindow();
        
        // setProof parses and checks the sequent. On InvalidInputException the error text is shown
        // in a dialog and the half-built window is dropped; it was never added to the desktop or
        // made current.
        try {
            proofWindow.setProof(input);
        } catch (InvalidInputException ex) {
            javax.swing.JOptionPane.showMessageDialog(this, "The sequent you typed isn't valid, please reenter it and fix this error:\n" + ex.getMessage(), "Invalid Sequent", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // Shown before it's added to the desktop; it appears once desktopPane.add places it.
        proofWindow.show();
        currNumProofs++;
        // The frame name is the typed text with a prefix: input X gives "Proof of X".
        proofWindow.setName("Proof of "+input);
        
        // Gives the proof window a reference back to this main frame.
        proofWindow.setParent(this);
        // From here on, every rule button and Undo acts on this new proof rather than the previous
        // one.
        currProof = proofWindow;
        
        // grabFocus and moveToFront come after the add, so the new proof is already in the desktop
        // when it is raised above the other windows and given keyboard input.
        desktopPane.add(proofWindow);
        currProof.grabFocus();
        currProof.moveToFront();
    }
    
    /**
     * ∨ Introduction, column 1, row 4. Like every rule handler below, it does nothing while no
     * proof exists and gives focus back to the proof afterwards, so typing can go on in the proof.
     */
    private void orIntroButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (currProof != null) {
            currProof.orIntro();
            currProof.grabFocus();
        }
    }
    
    /**
     * ∨ Elimination, column 0, row 4.
     */
    private void orElimButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (currProof != null) {
            currProof.orElim();
            currProof.grabFocus();
        }
    }
    
    /**
     * ∧ Elimination, column 0, row 3.
     */
    private void andElimButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (currProof != null) {
            currProof.andElim();
            currProof.grabFocus();
        }
    }
    
    /**
     * ∧ Introduction, column 1, row 3.
     */
    private void andIntroButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (currProof != null) {
            currProof.andIntro();
            currProof.grabFocus();
        }
    }
    
    /**
     * Undo acts on currProof only. In this file that is the proof most recently created or opened,
     * whichever proof window the user last clicked.
     */
    private void undoMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        if (currProof != null) {
            currProof.undo();
            currProof.grabFocus();
        }
    }
    
    /**
     * ¬ Introduction, column 1, row 5.
     */
    private void notIntroButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (currProof != null) {
            currProof.notIntro();
            currProof.grabFocus();
        }
    }
    
    /**
     * ¬ Elimination, column 0, row 5.
     */
    private void notElimButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (currProof != null) {
            currProof.notElim();
            currProof.grabFocus();
        }
    }
    
    /**
     * ⊥ Elimination, column 0, row 7.
     */
    private void bottomElimButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (currProof != null) {
            currProof.bottomElim();
            currProof.grabFocus();
        }
    }
    
    /**
     * Saves the current proof under a path chosen in the shared chooser. The chooser keeps its
     * directory between uses, so it opens where the last Open or Save left it. Nothing happens if
     * no proof exists.
     */
    private void saveProofMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        if (currProof == null)
            return;
        
        int returnVal = fileChooser.showSaveDialog(this);
        
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            // Passes the absolute path as a string, not the File object.
            currProof.saveProof(file.getAbsolutePath());
        } else {
            // Any result other than approve, whether a cancel or a chooser error, ends up here and
            // only prints to standard output.
            System.out.println("File access cancelled by user.");
        }
    }
    
    /**
     * → Elimination, column 0, row 6.
     */
    private void impliesElimButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (currProof != null) {
            currProof.impliesElim();
            currProof.grabFocus();
        }
    }
    
    /**
     * Same flow as Save Proof As, but writes a picture of the proof through saveProofImage; the
     * menu tooltip lists png, gif and jpg.
     */
    private void saveImageMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        if (currProof == null)
            return;
        
        int returnVal = fileChooser.showSaveDialog(this);
        
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            currProof.saveProofImage(file.getAbsolutePath());
        } else {
            System.out.println("File access cancelled by user.");
        }
    }
    
    /**
     * Loads a proof from a chosen file into a new window and makes it the rule target. No proof
     * needs to exist beforehand, so there is no null check.
     */
    private void openMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        int returnVal = fileChooser.showOpenDialog(this);
        
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            
            BEPEProofWindow proofWindow = new BEPEProofWindow();
            // The file is read into the window before it's shown, named or added to the desktop.
            proofWindow.openProof(file.getAbsolutePath());
            proofWindow.show();
            currNumProofs++;
            // The no-argument setName overload, called after openProof; New Proof instead passes
            // "Proof of" plus the typed sequent.
            proofWindow.setName();
            proofWindow.setParent(this);
            
            // As in New Proof, later rule clicks and Undo now go to the opened proof.
            currProof = proofWindow;
            
            desktopPane.add(proofWindow);
            currProof.grabFocus();
            
        } else {
            System.out.println("File access cancelled by user.");
        }
    }
    
    /**
     * → Introduction, column 1, row 6.
     */
    private void impliesIntroButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (currProof != null) {
            currProof.impliesIntro();
            currProof.grabFocus();
        }
    }
    
    /**
     * DNE, column 1, row 7.
     */
    private void DNEButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (currProof != null) {
            currProof.DNE();
            currProof.grabFocus();
        }
    }
    
    /**
     * RAA, column 1, row 8.
     */
    private void RAAButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (currProof != null) {
            currProof.RAA();
            currProof.grabFocus();
        }
    }
    
    /**
     * LEM, column 0, row 8.
     */
    private void LEMButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (currProof != null) {
            currProof.LEM();
            currProof.grabFocus();
        }
    }
    
    /**
     * Add Line, the button across row 0 of the palette; it also needs a proof to exist.
     */
    private void addLineButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (currProof != null) {
            currProof.addLine();
            currProof.grabFocus();
        }
    }
    
    /**
     * Adds the same help instance each time. Container.add first detaches a component from its
     * current parent, so repeated clicks don't add copies; setVisible and moveToFront bring back a
     * hidden or covered tutorial.
     */
    private void tutorialMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        desktopPane.add(help);
        help.setVisible(true);
        help.moveToFront();
    }
    
    /**
     * ∀ Introduction, column 1, row 10.
     */
    private void forallIntroButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (currProof != null) {
            currProof.forallIntro();
            currProof.grabFocus();
        }
    }
    
    /**
     * ∃ Elimination, column 0, row 11.
     */
    private void existsElimButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (currProof != null) {
            currProof.existsElim();
            currProof.grabFocus();
        }
    }
    
    /**
     * ∀ Elimination, column 0, row 10.
     */
    private void forallElimButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (currProof != null) {
            currProof.forallElim();
            currProof.grabFocus();
        }
    }
    
    /**
     * ∃ Introduction, column 1, row 11.
     */
    private void existsIntroButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (currProof != null) {
            currProof.existsIntro();
            currProof.grabFocus();
        }
    }
    
    /**
     * = Elimination, column 0, row 12. Its button can take focus, so the grabFocus call here moves
     * focus back to the proof.
     */
    private void equalsElimButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (currProof != null) {
            currProof.equalsElim();
            currProof.grabFocus();
        }
    }
    
    /**
     * = Introduction, column 1, row 12.
     */
    private void equalsIntroButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (currProof != null) {
            currProof.equalsIntro();
            currProof.grabFocus();
        }
    }
    
    /**
     * All components below are assigned in initComponents, which the constructor calls before
     * anything else, so the handlers never see them null.
     */
    private javax.swing.JButton DNEButton;
    private javax.swing.JButton LEMButton;
    private javax.swing.JButton RAAButton;
    private javax.swing.JMenuItem tutorialMenuItem;
    private javax.swing.JButton addLineButton;
    private javax.swing.JButton andElimButton;
    private javax.swing.JButton andIntroButton;
    private javax.swing.JLabel backwardLabel;
    private javax.swing.JButton bottomElimButton;
    private javax.swing.JDesktopPane desktopPane;
    private javax.swing.JMenu editMenu;
    private javax.swing.JButton equalsElimButton;
    private javax.swing.JButton equalsIntroButton;
    private javax.swing.JButton existsElimButton;
    private javax.swing.JButton existsIntroButton;
    private javax.swing.JMenuItem exitMenuItem;
    /**
     * One chooser serves Open, Save Image and Save Proof As, so all three share its current
     * directory.
     */
    private javax.swing.JFileChooser fileChooser;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JButton forallElimButton;
    private javax.swing.JButton forallIntroButton;
    private javax.swing.JLabel forwardLabel;
    private javax.swing.JMenu helpMenu;
    /**
     * The help window shown at startup; the help field is a separate instance.
     */
    private bepe.HelpWindow startupHelpWindow;
    private javax.swing.JButton impliesElimButton;
    private javax.swing.JButton impliesIntroButton;
    private javax.swing.JLabel predicateLabel;
    private javax.swing.JLabel propositionalLabel;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JMenuItem newProofMenuItem;
    private javax.swing.JButton notElimButton;
    private javax.swing.JButton notIntroButton;
    private javax.swing.JMenuItem openMenuItem;
    private javax.swing.JButton orElimButton;
    private javax.swing.JButton orIntroButton;
    /**
     * The rule palette, an internal frame in the desktop pane; every rule button sits in its
     * GridBag content pane.
     */
    private javax.swing.JInternalFrame ruleWindow;
    private javax.swing.JMenuItem saveImageMenuItem;
    private javax.swing.JMenuItem saveProofMenuItem;
    private javax.swing.JMenuItem undoMenuItem;
    
    /**
     * Looks for the Nimbus look and feel by name among those installed and uses the first match.
     * If none is found, the default look and feel stays. Each exception from setLookAndFeel is
     * logged at SEVERE with no message and startup goes on, so the app still opens in the default
     * look.
     */
    public static void main(String args[]) {
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(BEPEGUI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(BEPEGUI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(BEPEGUI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(BEPEGUI.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        // invokeLater builds and shows the frame on the Swing event dispatch thread rather than on
        // the main thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new BEPEGUI().setVisible(true);
            }
        });
    }
}
