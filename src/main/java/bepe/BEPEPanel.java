/*
 * Shows a proof as rows of Swing labels and lets the user apply natural-deduction rules by
 * clicking lines and then calling a rule method. A click on an expression label goes to
 * LineLabels.toggleSelected, which keeps at most two selected lines in selectedLines and moves the
 * panel between SELECT_STATE and APPLY_STATE. Each rule method checks the state and the selection,
 * asks Proof whether the rule fits through a can... call, collects any extra input in dialogs, and
 * then calls the matching add... method. Three rules can instead wait for the user to click a
 * result line: they set SELECT_RESULT_STATE and idleApplication, and mouseClicked finishes them.
 * After each change, updateProofInfo rebuilds the labels from Proof's line info, and repaint
 * places those labels and draws the subproof boxes.
 */
package bepe;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The constructor registers the panel as its own mouse listener. Only mouseClicked does any work;
 * the other listener methods are empty because the interface requires them.
 */
public class BEPEPanel extends JPanel implements MouseListener {

    /**
     * Values held in state. SELECT_STATE means no line is selected. APPLY_STATE means at least one
     * line has been selected, and every rule method requires it. SELECT_RESULT_STATE means a rule
     * is waiting for the click that picks its result expression.
     */
    public final static int SELECT_STATE = 0;
    public final static int SELECT_RESULT_STATE = 1;
    public final static int APPLY_STATE = 2;

    // the rule waiting for its result line to be selected in state 1
    private final static int OR_ELIM = 0;
    private final static int BOTTOM_ELIM = 1;
    private final static int EXISTS_ELIM = 2;
    private final static int ADD_LINE = 3;

    /**
     * Stays null until a setProof call. paintComponent returns early while it is null, but the
     * rule methods, undo and the save methods use it without a check.
     */
    private Proof proof;
    private int state;
    /**
     * Line info from the last updateProofInfo call. A null entry stands for a gap that
     * paintComponent draws as "...".
     */
    private ArrayList<Proof.LineStringInfo> proofStrings;
    /**
     * Holds one entry per proofStrings entry, in the same order, with null gaps kept. Labels are
     * built once per proof change, so any later edit to Proof is not shown until updateProofInfo
     * runs again.
     */
    private ArrayList<LineLabels> proofLabels;
    /**
     * Two slots, filled in click order. Slot 0 is always filled before slot 1. The two-line rules
     * pass the slots to Proof in that order, and mouseClicked reads slot 0 as the line the pending
     * rule started from.
     */
    private LineLabels[] selectedLines = new LineLabels[]{null, null};
    /**
     * Holds one of the private rule constants once the user picks "Select it". It is never reset,
     * so mouseClicked reads it only while state is SELECT_RESULT_STATE.
     */
    private int idleApplication = -1;
    /**
     * Stored through setFrame. No method shown here reads it.
     */
    private BEPEProofWindow frame;

    /**
     * Holds the three labels for one proof line and the layout data that paintComponent needs. As
     * an inner class it reads and changes the panel's selectedLines and state directly, so
     * selection and state always change together.
     */
    public class LineLabels {

        /**
         * The proof's own line number. Rule methods and mouseClicked pass it to Proof to look up
         * the matching Transition.
         */
        int num;
        JLabel lineNum, expression, justification;
        /**
         * height is taken from the line-number label at construction. paintComponent uses it as
         * the length of the vertical nest bars beside this row.
         */
        int nestLevel, height;
        /**
         * These flags mark the first and last line of a subproof. paintComponent draws a
         * horizontal rule above a first line and below a last line, which closes the box.
         */
        boolean firstLine, lastLine;
        boolean selected = false;

        /**
         * Sizes each label to its preferred size at once, because paintComponent only sets
         * locations. getClickedLine and getOuterNestX then measure these sizes.
         */
        public LineLabels(int lNum, String exp, String just, int n, boolean f, boolean l) {
            num = lNum;
            lineNum = new JLabel(String.valueOf(lNum) + ":");
            lineNum.setSize(lineNum.getPreferredSize());
            lineNum.setVisible(true);
            expression = new JLabel(exp);
            expression.setSize(expression.getPreferredSize());
            expression.setVisible(true);
            justification = new JLabel(just);
            justification.setSize(justification.getPreferredSize());
            justification.setVisible(true);
            nestLevel = n;
            height = lineNum.getHeight();
            firstLine = f;
            lastLine = l;
        }

        public void toggleSelected() {
            if (selected) {
                selected = false;
                // When the first-selected line is removed and a second exists, the second moves
                // into slot 0. This keeps slot 0 filled whenever slot 1 is.
                if (selectedLines[0] == this && selectedLines[1] != null) {
                    selectedLines[0] = selectedLines[1];
                    selectedLines[1] = null;
                } else if (selectedLines[0] == this && selectedLines[1] == null) {
                    selectedLines[0] = null;
                    setState(SELECT_STATE);
                } else if (selectedLines[1] == this && selectedLines[0] != null) {
                    selectedLines[1] = null;
                }
            } else {
                selected = true;
                if (selectedLines[0] == null) {
                    selectedLines[0] = this;
                } else if (selectedLines[1] == null) {
                    selectedLines[1] = this;
                } // both slots are taken: deselect both lines and keep only this one
                else {
                    selectedLines[0].toggleSelected();
                    selectedLines[0].toggleSelected();
                    selectedLines[0] = this;
                    selectedLines[1] = null;
                }
                // Every new selection, including one that replaces a full pair, leaves the panel
                // ready for a rule.
                setState(APPLY_STATE);
            }
        }
    }

    /**
     * Starts with no proof and no selection. Nothing is drawn until setProof runs.
     */
    public BEPEPanel() {
        proof = null;
        state = SELECT_STATE;
        this.addMouseListener(this);
    }

    /**
     * Proof.newProof parses the input. If it throws InvalidInputException, the field is never
     * assigned, so the previous proof and its labels stay as they were.
     */
    public void setProof(String input) throws InvalidInputException {
        proof = Proof.newProof(input);
        updateProofInfo();
        repaint();
    }

    /**
     * Takes an already built Proof, such as one read back from a file. It then resets selection
     * and labels just as the string form does.
     */
    public void setProof(Proof p) {
        proof = p;
        updateProofInfo();
        repaint();
    }

    public void setFrame(BEPEProofWindow w) {
        frame = w;
    }

    /**
     * Stores any int without checking it. Only the three public state constants are compared
     * against state elsewhere.
     */
    public void setState(int newState) {
        state = newState;
    }

    /**
     * Must run after every change to the proof, because the labels are built only here. It also
     * resets state to SELECT_STATE, which drops any pending result selection. The old labels'
     * selected flags are left as they are, but those labels are replaced.
     */
    private void updateProofInfo() {
        selectedLines[0] = null;
        selectedLines[1] = null;
        state = SELECT_STATE;
        proofStrings = proof.getProofStringInfo();
        proofLabels = convertInfoToLabels(proofStrings);
    }

    /**
     * Resets both the labels' selected flags and the slots. Unlike toggleSelected, it leaves state
     * alone, so callers set the state themselves.
     */
    private void clearSelected() {
        if (selectedLines[0] != null) {
            selectedLines[0].selected = false;
            selectedLines[0] = null;
        }
        if (selectedLines[1] != null) {
            selectedLines[1].selected = false;
            selectedLines[1] = null;
        }
    }

    /**
     * Hit-tests only the expression label of each line, with edges counted as inside. Clicks on a
     * line number, a justification or a gap return null. The first match in list order wins.
     * Locations are those set by the last paintComponent call.
     */
    private LineLabels getClickedLine(int x, int y) {
        for (LineLabels labels : proofLabels) {
            if (labels != null) {
                Point ULp = labels.expression.getLocation(), BRp = new Point(ULp.x + labels.expression.getWidth(), ULp.y + labels.expression.getHeight());
                if (ULp.x <= x && x <= BRp.x && ULp.y <= y && y <= BRp.y) {
                    return labels;
                }
            }
        }
        return null;
    }

    /**
     * In the select and apply states, a click toggles the line's selection. In
     * SELECT_RESULT_STATE, the clicked line's expression becomes the result of the pending rule,
     * which is applied to the line kept in slot 0.
     */
    public void mouseClicked(MouseEvent me) {
        LineLabels line = getClickedLine(me.getX(), me.getY());
        if (line == null) {
            return;
        }
        if (state == SELECT_STATE || state == APPLY_STATE) {
            line.toggleSelected();
            repaint();
        } else if (state == SELECT_RESULT_STATE) {
            if (idleApplication == OR_ELIM) {
                // Slot 0 still holds the line the rule was started from, because the rule methods
                // require exactly one selected line before they enter SELECT_RESULT_STATE.
                Transition firstLine = proof.getLine(selectedLines[0].num), resultLine = proof.getLine(line.num);
                // Only the clicked line's result expression is used. The clicked line itself is
                // not passed to Proof.
                proof.addOrElim(firstLine, resultLine.result);
                setState(SELECT_STATE);
                clearSelected();
                updateProofInfo();
                repaint();
            } else if (idleApplication == BOTTOM_ELIM) {
                Transition firstLine = proof.getLine(selectedLines[0].num), resultLine = proof.getLine(line.num);
                // Finishes a bottom elimination that was started with "Select it". It uses the
                // same slot-0 line and clicked result as the or-elimination case above.
                proof.addBottomElim(firstLine, resultLine.result);
                setState(SELECT_STATE);
                selectedLines[0] = null;
                selectedLines[1] = null;
                clearSelected();
                updateProofInfo();
                repaint();
            } else if (idleApplication == EXISTS_ELIM) {
                Transition firstLine = proof.getLine(selectedLines[0].num), resultLine = proof.getLine(line.num);
                // Exists elimination also needs a fresh variable. The dialog returns null when the
                // user cancels it.
                String var = JOptionPane.showInputDialog("Enter a fresh variable: ");
                boolean valid = proof.canExistsElimWith(firstLine, var);
                while (!valid) {
                    var = JOptionPane.showInputDialog("That variable is already used in this proof, please use another: ");
                    valid = proof.isFreshVar(firstLine, var);
                }
                // A null variable ends the pending rule without changing the proof. The selection
                // is cleared and state goes back to SELECT_STATE.
                if (var == null) {
                    clearSelected();
                    state = SELECT_STATE;
                    return;
                }
                // No explicit setState is needed here, because updateProofInfo resets the state to
                // SELECT_STATE and empties both slots.
                proof.addExistsElim(firstLine, var, resultLine.result);
                updateProofInfo();
                repaint();
            } else if (idleApplication == ADD_LINE) {
                // addLine receives the slot-0 line as the position reference and the clicked
                // line's expression as the content of the new line.
                Transition nextLine = proof.getLine(selectedLines[0].num), newLine = proof.getLine(line.num);
                proof.addLine(nextLine, newLine.result);
                setState(SELECT_STATE);
                selectedLines[0] = null;
                selectedLines[1] = null;
                clearSelected();
                updateProofInfo();
                repaint();
            }
        }

    }

    /**
     * The remaining MouseListener methods are required by the interface and ignore their events.
     */
    public void mousePressed(MouseEvent me) {
    }

    public void mouseReleased(MouseEvent me) {
    }

    public void mouseEntered(MouseEvent me) {
    }

    public void mouseExited(MouseEvent me) {
    }

    /**
     * Proof keeps its own undo history. The panel only rebuilds its labels and state from the
     * restored proof.
     */
    public void undo() {
        proof.undo();
        updateProofInfo();
        repaint();
    }

    /**
     * Shows the pattern shared by the one-line rules. Every failure path sets t, so a single
     * exception carries the help text and an image file name. The rule needs APPLY_STATE, a
     * non-null Transition from canNotIntro, and an empty second slot.
     */
    public void notIntro() throws InvalidSelectionException {
        boolean t = false; // short for "throw"
        if (state == APPLY_STATE) {
            Transition line = proof.canNotIntro(selectedLines[0].num);
            // canNotIntro returns the Transition when the rule fits the selected line and null
            // otherwise. The second slot must also be empty, because the rule takes exactly one
            // line.
            if (line != null && selectedLines[1] == null) {
                proof.addNotIntro(line);
                updateProofInfo();
                repaint();
            } else {
                t = true;
            }
        } else {
            t = true;
        }
        if (t) {
            throw new InvalidSelectionException(
                    "<html>To apply " + Expression.NOT + " Introduction in the backwards direction you must "
                    + "select a single expression matching the one on the bottom "
                    + "of the rule shown above, and it must not be the "
                    + "first line of the proof or a subproof, and it must not"
                    + " have a justification.</html>",
                    "notIntro.png");
        }
    }

    /**
     * A two-line rule, so both slots must be filled before Proof is asked. canNotElim returns the
     * two Transitions to use, or null if the pair does not fit. Any NotInScopeException from Proof
     * passes straight to the caller.
     */
    public void notElim() throws InvalidSelectionException, NotInScopeException {
        boolean t = false;
        if (state == APPLY_STATE && selectedLines[0] != null && selectedLines[1] != null) {
            Transition[] lines = proof.canNotElim(selectedLines[0].num, selectedLines[1].num);
            if (lines == null) {
                t = true;
            } else {
                // Uses the order returned by canNotElim rather than the click order of the slots.
                proof.addNotElim(lines[0], lines[1]);
                updateProofInfo();
                repaint();
            }
        } else {
            t = true;
        }
        if (t) {
            throw new InvalidSelectionException(
                    "<html>To apply " + Expression.NOT + " Elimination in the forwards direction you must "
                    + "select two expressions matching the ones on the top "
                    + "of the rule shown above, and both lines must not be the "
                    + "last line of the proof or a subproof.</html>",
                    "notElim.png");
        }
    }

    /**
     * The result can be chosen in two ways. "Select it" switches to SELECT_RESULT_STATE and leaves
     * the selection in place for mouseClicked to finish. "Type it" parses an expression and
     * applies the rule at once. Closing the option dialog returns -1, so neither branch runs and
     * nothing changes.
     */
    public void bottomElim() throws InvalidSelectionException {
        boolean t = false;
        if (state == APPLY_STATE) {
            Transition line = proof.canBottomElim(selectedLines[0].num);
            if (line != null && selectedLines[1] == null) {
                String[] options = {"Select it", "Type it"};
                int response = JOptionPane.showOptionDialog(this, "Would you like to select the result of the " + Expression.BOTTOM + " Elimination, or would you like to type it in?", "Select Result", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);
                if (response == 0) {
                    setState(SELECT_RESULT_STATE);
                    idleApplication = BOTTOM_ELIM;
                } else if (response == 1) {
                    GetExpressionDialog dialog = new GetExpressionDialog(null, true);
                    dialog.getMessage().setText("Enter the expression you want to get");
                    dialog.setVisible(true);
                    String input = dialog.getText();
                    Expression result;
                    try {
                        result = Expression.parse(input);
                    } catch (InvalidInputException ex) {
                        JOptionPane.showMessageDialog(this, "The sequent you typed isn't valid, please reenter it and"
                                + " fix this error:\n" + ex.getMessage(), "Invalid Sequent", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    proof.addBottomElim(line, result);
                    updateProofInfo();
                    repaint();
                }
            } else {
                t = true;
            }
        } else {
            t = true;
        }
        if (t) {
            throw new InvalidSelectionException(
                    "<html>To apply " + Expression.BOTTOM + " Elimination in the forwards direction you must "
                    + "select a single expression matching the one on the top "
                    + "of the rule shown above, and it must not be the "
                    + "last line of the proof or a subproof.</html>",
                    "bottomElim.png");
        }
    }

    /**
     * Single-line backward rule. When canAndIntro returns the selected line's Transition,
     * addAndIntro applies the rule with no further input.
     */
    public void andIntro() throws InvalidSelectionException {
        boolean t = false;
        if (state == APPLY_STATE) {
            Transition line = proof.canAndIntro(selectedLines[0].num);
            if (line != null && selectedLines[1] == null) {
                proof.addAndIntro(line);
                updateProofInfo();
                repaint();
            } else {
                t = true;
            }
        } else {
            t = true;
        }
        if (t) {
            throw new InvalidSelectionException(
                    "<html>To apply " + Expression.AND + " Introduction in the backwards direction you must "
                    + "select a single expression matching the one on the bottom "
                    + "of the rule shown above, and it must not be the "
                    + "first line of the proof or a subproof, and it must not"
                    + " already have a justification.</html>",
                    "andIntro.png");
        }
    }

    /**
     * Proof supplies the possible results for the selected expression. The dialog shows them as
     * its option buttons, and the chosen index is used to read the same list back.
     */
    public void andElim() throws InvalidSelectionException {
        boolean t = false;
        if (state == APPLY_STATE) {
            Transition line = proof.canAndElim(selectedLines[0].num);
            if (line != null && selectedLines[1] == null) {
                ArrayList<Expression> options = proof.andElimResults(line.result);
                int response = JOptionPane.showOptionDialog(this, "Which part of the expression would you like to use?", "Choose Expression", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options.toArray(), null);
                // -1 means the dialog was closed without a choice. The method then returns quietly
                // instead of throwing.
                if (response == -1) {
                    return;
                }
                proof.addAndElim(line, options.get(response));
                updateProofInfo();
                repaint();
            } else {
                t = true;
            }
        } else {
            t = true;
        }
        if (t) {
            throw new InvalidSelectionException(
                    "<html>To apply " + Expression.AND + " Elimination in the forewards direction you must "
                    + "select a single expression matching the one on "
                    + "the top of the rule shown above, and it must not be the "
                    + "last line of the proof or a subproof.</html>",
                    "andElim.png");
        }
    }

    /**
     * Proof supplies the candidate parts for the disjunction. The chosen one is passed to
     * addOrIntro, and a closed dialog (-1) returns without changes.
     */
    public void orIntro() throws InvalidSelectionException {
        boolean t = false;
        if (state == APPLY_STATE) {
            Transition line = proof.canOrIntro(selectedLines[0].num);
            if (line != null && selectedLines[1] == null) {
                ArrayList<Expression> options = proof.orIntroResults(line.result);
                int response = JOptionPane.showOptionDialog(this, "Which part of the expression would you like to preserve?", "Choose Expression", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options.toArray(), null);
                if (response == -1) {
                    return;
                }
                proof.addOrIntro(line, options.get(response));
                updateProofInfo();
                repaint();
            } else {
                t = true;
            }
        } else {
            t = true;
        }
        if (t) {
            throw new InvalidSelectionException(
                    "<html>To apply " + Expression.OR + " Introduction in the backwards direction you must "
                    + "select a single expression matching the bottom of the rule "
                    + "shown above, and it must not be the first line of the "
                    + "proof or a subproof, and it must not already have a "
                    + "justification.</html>",
                    "orIntro.png");
        }
    }

    /**
     * Works like bottomElim. "Select it" defers the result to mouseClicked through OR_ELIM. "Type
     * it" parses the result and calls addOrElim at once, and a parse error only shows a dialog.
     */
    public void orElim() throws InvalidSelectionException {
        boolean t = false;
        if (state == APPLY_STATE) {
            Transition line = proof.canOrElim(selectedLines[0].num);
            if (line != null && selectedLines[1] == null) {
                String[] options = {"Select it", "Type it"};
                int response = JOptionPane.showOptionDialog(this, "Would you like to select the result of the " + Expression.OR + " Elimination, or would you like to type it in?", "Select Result", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);
                if (response == 0) {
                    setState(SELECT_RESULT_STATE);
                    idleApplication = OR_ELIM;
                } else if (response == 1) {
                    GetExpressionDialog dialog = new GetExpressionDialog(null, true);
                    dialog.getMessage().setText("Enter the expression you want to get");
                    dialog.setVisible(true);
                    String input = dialog.getText();
                    Expression result;
                    try {
                        result = Expression.parse(input);
                    } catch (InvalidInputException ex) {
                        JOptionPane.showMessageDialog(this, "The sequent you typed isn't valid, please reenter it and"
                                + " fix this error:\n" + ex.getMessage(), "Invalid Sequent", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    proof.addOrElim(line, result);
                    updateProofInfo();
                    repaint();
                }
            } else {
                t = true;
            }
        } else {
            t = true;
        }
        if (t) {
            throw new InvalidSelectionException(
                    "<html>To apply " + Expression.OR + " Elimination in the forewards direction you must "
                    + "select a single expression matching the unboxed expression on "
                    + "the top of the rule shown above, and it must not be the "
                    + "last line of the proof or a subproof. You also must provide"
                    + " the expression you would like to result from this step."
                    + "</html>",
                    "orElim.png");
        }
    }

    /**
     * Single-line backward rule. A non-null Transition from canImpliesIntro, with the second slot
     * empty, is enough to apply it.
     */
    public void impliesIntro() throws InvalidSelectionException {
        boolean t = false;
        if (state == APPLY_STATE) {
            Transition line = proof.canImpliesIntro(selectedLines[0].num);
            if (line != null && selectedLines[1] == null) {
                proof.addImpliesIntro(line);
                updateProofInfo();
                repaint();
            } else {
                t = true;
            }
        } else {
            t = true;
        }
        if (t) {
            throw new InvalidSelectionException(
                    "<html>To apply " + Expression.IMPLIES + " Introduction in the backwards direction you must "
                    + "select a single expression matching the bottom of the rule "
                    + "shown above, and it must not be the first line of the "
                    + "proof or a subproof, and it must not already have a "
                    + "justification.</html>",
                    "impliesIntro.png");
        }
    }

    /**
     * Two-line rule like notElim. Both slots must be filled, canImpliesElim decides the order of
     * the returned pair, and NotInScopeException passes through.
     */
    public void impliesElim() throws InvalidSelectionException, NotInScopeException {
        boolean t = false;
        if (state == APPLY_STATE && selectedLines[0] != null && selectedLines[1] != null) {
            Transition[] lines = proof.canImpliesElim(selectedLines[0].num, selectedLines[1].num);
            if (lines == null) {
                t = true;
            } else {
                proof.addImpliesElim(lines[0], lines[1]);
                updateProofInfo();
                repaint();
            }
        } else {
            t = true;
        }
        if (t) {
            throw new InvalidSelectionException(
                    "<html>To apply " + Expression.IMPLIES + " Elimination in the forwards direction you must "
                    + "select two expressions matching the top of the rule "
                    + "shown above, and they must not be the last line of the "
                    + "proof or a subproof.</html>",
                    "impliesElim.png");
        }
    }

    /**
     * Single-line forward rule. It is applied at once when canDNE accepts the selected line.
     */
    public void DNE() throws InvalidSelectionException {
        boolean t = false;
        if (state == APPLY_STATE) {
            Transition line = proof.canDNE(selectedLines[0].num);
            if (line != null && selectedLines[1] == null) {
                proof.addDNE(line);
                updateProofInfo();
                repaint();
            } else {
                t = true;
            }
        } else {
            t = true;
        }
        if (t) {
            throw new InvalidSelectionException("<html>To apply Double Not Elimination in the forwards direction "
                    + "you must select an expression matching the top of the rule "
                    + "shown above, and it must not be the last line of the "
                    + "proof or a subproof.</html>", "DNE.png");
        }
    }

    /**
     * Single-line backward rule. It is applied at once when canRAA accepts the selected line.
     */
    public void RAA() throws InvalidSelectionException {
        boolean t = false;
        if (state == APPLY_STATE) {
            Transition line = proof.canRAA(selectedLines[0].num);
            if (line != null && selectedLines[1] == null) {
                proof.addRAA(line);
                updateProofInfo();
                repaint();
            } else {
                t = true;
            }
        } else {
            t = true;
        }
        if (t) {
            throw new InvalidSelectionException("<html>To apply Reducto AdAbsurdum in the backwards direction "
                    + "you must select an expression matching the bottom of the rule "
                    + "shown above, and it must not be the first line of the "
                    + "proof or a subproof, and it must not already have a "
                    + "justification.</html>", "RAA.png");
        }
    }

    /**
     * The selected line only fixes where the new line goes. The LEM expression itself is typed in
     * and checked here before Proof sees it. A parse failure or a wrong form shows a dialog and
     * returns without throwing.
     */
    public void LEM() throws InvalidSelectionException {
        boolean t = false;
        if (state == APPLY_STATE) {
            Transition line = proof.canLEM(selectedLines[0].num);
            if (line != null && selectedLines[1] == null) {
                GetExpressionDialog dialog = new GetExpressionDialog(null, true);
                dialog.getMessage().setText("Enter an LEM expression (remember, a valid LEM has the form X"
                        + Expression.OR + Expression.NOT + "X):");
                dialog.setVisible(true);
                String input = dialog.getText();
                Expression result;
                try {
                    result = Expression.parse(input);
                } catch (InvalidInputException e) {
                    JOptionPane.showMessageDialog(this, "The expression you typed"
                            + "is not a valid LEM expression, please try again.",
                            "Invalid LEM", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Accepts a disjunction where one side is a negation of the other. For P∨¬P: left
                // P is not a negation, so not=¬P and unnot=P, and ¬P's operand P equals unnot, so
                // it is accepted. The left side is checked first, so ¬¬P∨¬P gives not=¬¬P and
                // unnot=¬P, and is accepted as well.
                if (result.isOr() && (result.getLeft().isNot() || result.getRight().isNot())) {
                    Expression not, unnot;
                    if (result.getLeft().isNot()) {
                        not = result.getLeft();
                        unnot = result.getRight();
                    } else {
                        not = result.getRight();
                        unnot = result.getLeft();
                    }
                    // The negation's operand is read through getLeft, and equals compares it with
                    // the other disjunct.
                    if (not.getLeft().equals(unnot)) {
                        proof.addLEM(line, result);
                        updateProofInfo();
                        repaint();
                        return;
                    }
                }
                // Reached both when the expression is not a disjunction with a negated side and
                // when the operands do not match.
                JOptionPane.showMessageDialog(this, "The expression you typed"
                        + "is not a valid LEM expression, please try again.",
                        "Invalid LEM", JOptionPane.ERROR_MESSAGE);
            } else {
                t = true;
            }
        } else {
            t = true;
        }
        if (t) {
            throw new InvalidSelectionException("<html>To apply the Law of"
                    + " Excluded Middle you must select the line below the"
                    + " space where you would like to insert the LEM line and"
                    + " you must provide a valid expression matching the form"
                    + " shown above.</html>", "LEM.png");
        }
    }

    /**
     * The prompt repeats until isFreshVar accepts the variable. Only after the loop does a null
     * answer end the method without changes.
     */
    public void forallIntro() throws InvalidSelectionException {
        boolean t = false;
        if (state == APPLY_STATE) {
            Transition line = proof.canForallIntro(selectedLines[0].num);
            if (line != null && selectedLines[1] == null) {
                String newVar = JOptionPane.showInputDialog("Enter a fresh variable: ");
                boolean valid = proof.isFreshVar(line, newVar);
                while (!valid) {
                    newVar = JOptionPane.showInputDialog("That variable is already used in this proof, please use another: ");
                    valid = proof.isFreshVar(line, newVar);
                }
                if (newVar == null) {
                    // just return
                    return;
                }
                proof.addForallIntro(line, newVar);
                updateProofInfo();
                repaint();
                return;
            } else {
                t = true;
            }
        } else {
            t = true;
        }
        if (t) {
            throw new InvalidSelectionException("<html>To apply For All Introduction in the backwards direction"
                    + " you must select a single expression matching the one on the bottom of the rule shown above,"
                    + " and it must not be the first line of a proof or subproof, and it must not already have a"
                    + " justification. You must also provide a fresh variable."
                    + "</html>",
                    "forallIntro.png");
        }
    }

    /**
     * canPlugIn decides whether the typed variable may replace the bound one, and the prompt
     * repeats until it agrees. As the prompt says, Proof may place the new line inside the
     * subproof whose assumption is that variable.
     */
    public void forallElim() throws InvalidSelectionException {
        boolean t = false;
        if (state == APPLY_STATE) {
            Transition line = proof.canForallElim(selectedLines[0].num);
            if (line != null && selectedLines[1] == null) {
                String newVar = JOptionPane.showInputDialog("Enter the variable you would like to plug in "
                        + "(if the variable \nis the assumption of a subproof, the resulting line will be "
                        + "\nadded in that subproof): ");
                boolean valid = proof.canPlugIn(line, newVar);
                while (!valid) {
                    newVar = JOptionPane.showInputDialog("That variable is already bound in this expression, please use another: ");
                    valid = proof.canPlugIn(line, newVar);
                }
                if (newVar == null) {
                    // just return
                    return;
                }
                proof.addForallElim(line, newVar);
                updateProofInfo();
                repaint();
                return;
            } else {
                t = true;
            }
        } else {
            t = true;
        }
        if (t) {
            throw new InvalidSelectionException("<html>To apply For All Elimination in the forwards direction"
                    + " you must select a single expression matching the one on the top of the rule shown above,"
                    + " and it must not be the last line of a proof or subproof. You must also provide the variable"
                    + " you want to plug in."
                    + "</html>",
                    "forallElim.png");
        }
    }

    /**
     * canExistsIntroWith checks the variable against the selected expression. The prompt repeats
     * until it is accepted, and a null answer then returns without changes.
     */
    public void existsIntro() throws InvalidSelectionException {
        boolean t = false;
        if (state == APPLY_STATE) {
            Transition line = proof.canExistsIntro(selectedLines[0].num);
            if (line != null && selectedLines[1] == null) {
                String var = JOptionPane.showInputDialog("Enter the variable you would like to use: ");
                boolean valid = proof.canExistsIntroWith(line, var);
                while (!valid) {
                    var = JOptionPane.showInputDialog("That variable is already used in this expression and it's not the variable bound by " + Expression.EXISTS + ", please use another: ");
                    valid = proof.canExistsIntroWith(line, var);
                }
                if (var == null) {
                    // just return
                    return;
                }
                proof.addExistsIntro(line, var);
                updateProofInfo();
                repaint();
                return;
            } else {
                t = true;
            }
        } else {
            t = true;
        }
        if (t) {
            throw new InvalidSelectionException("<html>To apply Exists Introduction in the backwards direction"
                    + " you must select a single expression matching the one on the bottom of the rule shown above,"
                    + " and it must not be the first line of a proof or subproof, and it must not already have a"
                    + " justification. You also must provide a variable to use."
                    + "</html>",
                    "existsIntro.png");
        }
    }

    /**
     * "Select it" hands over to mouseClicked through EXISTS_ELIM, which asks for the fresh
     * variable there. "Type it" asks for the result expression first and the fresh variable
     * second, and then applies the rule.
     */
    public void existsElim() throws InvalidSelectionException {
        boolean t = false;
        if (state == APPLY_STATE) {
            Transition line = proof.canExistsElim(selectedLines[0].num);
            if (line != null && selectedLines[1] == null) {
                String[] options = {"Select it", "Type it"};
                int response = JOptionPane.showOptionDialog(this, "Would you like to select the result of the " + Expression.EXISTS + " Elimination, or would you like to type it in?", "Select Result", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);
                if (response == 0) {
                    setState(SELECT_RESULT_STATE);
                    idleApplication = EXISTS_ELIM;
                } else if (response == 1) {
                    GetExpressionDialog dialog = new GetExpressionDialog(null, true);
                    dialog.getMessage().setText("Enter the expression you want to get:");
                    dialog.setVisible(true);
                    String input = dialog.getText();
                    Expression result;
                    try {
                        result = Expression.parse(input);
                    } catch (InvalidInputException ex) {
                        JOptionPane.showMessageDialog(this, "The expression you typed isn't valid, please reenter it and"
                                + " fix this error:\n" + ex.getMessage(), "Invalid Expression", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    String var = JOptionPane.showInputDialog("Enter a fresh variable: ");
                    boolean valid = proof.canExistsElimWith(line, var);
                    while (!valid) {
                        var = JOptionPane.showInputDialog("That variable is already used in this proof, please use another: ");
                        valid = proof.isFreshVar(line, var);
                    }
                    // A cancelled variable prompt returns here, after the result was parsed but
                    // before the proof is changed.
                    if (var == null) {
                        return;
                    }
                    proof.addExistsElim(line, var, result);
                    updateProofInfo();
                    repaint();
                }
            } else {
                t = true;
            }
        } else {
            t = true;
        }
        if (t) {
            throw new InvalidSelectionException(
                    "<html>To apply Exists Elimination in the forwards direction you must "
                    + "select a single expression matching the one on the top "
                    + "of the rule shown above, and it must not be the "
                    + "last line of a proof or subproof. You must also provide a"
                    + " fresh variable."
                    + "</html>",
                    "existsElim.png");
        }
    }

    /**
     * The variable is passed to Proof unchecked. Only a cancelled prompt, which gives null, stops
     * the rule.
     */
    public void equalsIntro() throws InvalidSelectionException {
        boolean t = false;
        if (state == APPLY_STATE) {
            Transition line = proof.canEqualsIntro(selectedLines[0].num);
            if (line != null && selectedLines[1] == null) {
                String var = JOptionPane.showInputDialog("Enter the variable you would like to use: ");
                if (var == null) {
                    return;
                }
                proof.addEqualsIntro(line, var);
                updateProofInfo();
                repaint();
            } else {
                t = true;
            }
        } else {
            t = true;
        }
        if (t) {
            throw new InvalidSelectionException("<html>To add an Equality Introduction line you must select"
                    + " the line below the space where you would like to insert the new line and"
                    + " you must provide a valid equality introduction expression.</html>",
                    "equalsIntro.png");
        }
    }

    /**
     * The user types a template in which '?' marks each place to substitute through the selected
     * equality. Empty input returns quietly. Input without '?' is refused before parsing, because
     * the template would have nothing to replace.
     */
    public void equalsElim() throws InvalidSelectionException, NotInScopeException {
        boolean t = false;
        if (state == APPLY_STATE) {
            Transition line = proof.canEqualsElim(selectedLines[0].num);
            if (line != null && selectedLines[1] == null) {
                GetExpressionDialog dialog = new GetExpressionDialog(null, true);
                dialog.getMessage().setText("<html>Enter the expression you would like to plug things into, "
                        + "using a '?' instead of a variable to denote where you would like to plug things in"
                        + " (Note: if this expression with the left side of your selected equality expression is"
                        + " already in the proof, that line will not be added again):</html> ");
                // Raises the dialog to a height of 230 so the long HTML instructions fit above the
                // text field.
                dialog.setSize(dialog.getWidth(), 230);
                dialog.setVisible(true);
                String input = dialog.getText();
                if (input.isEmpty()) {
                    return;
                }
                if (!input.contains("?")) {
                    JOptionPane.showMessageDialog(this, "You must provide an expression with "
                            + "'?'s so I know where to plug things in. Please try again.",
                            "Invalid Equals Elim Expression", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                Expression exp;
                try {
                    exp = Expression.parse(input);
                } catch (InvalidInputException ex) {
                    JOptionPane.showMessageDialog(this, "The expression you typed isn't valid, please reenter it and"
                            + " fix this error:\n" + ex.getMessage(), "Invalid Expression", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                proof.addEqualsElim(line, exp);
                updateProofInfo();
                repaint();
            } else {
                t = true;
            }
        } else {
            t = true;
        }
        if (t) {
            throw new InvalidSelectionException("<html>To add an Equality Elimination line you must select"
                    + " an equality line that is not the last line of a proof or subproof. You must then provide"
                    + " an expression where the variable you want to replace ('x' in the picture above)"
                    + " is a '?'.</html>",
                    "equalsElim.png");
        }
    }

    /**
     * Inserts a line with a typed expression next to the selected line, which Proof treats as the
     * line below the gap. Empty input returns quietly, and a parse error only shows a dialog.
     */
    public void addLine() throws InvalidSelectionException {
        boolean t = false;
        if (state == APPLY_STATE) {
            Transition line = proof.canAddLine(selectedLines[0].num);
            if (line != null && selectedLines[1] == null) {
                GetExpressionDialog dialog = new GetExpressionDialog(null, true);
                dialog.getMessage().setText("Enter the expression you would like to make a new line for");
                dialog.setVisible(true);
                String input = dialog.getText();
                if (input.isEmpty()) {
                    return;
                }
                Expression result;
                try {
                    result = Expression.parse(input);
                } catch (InvalidInputException ex) {
                    JOptionPane.showMessageDialog(this, "The expression you typed isn't valid, please reenter it and"
                            + " fix this error:\n" + ex.getMessage(), "Invalid Expression", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                proof.addLine(line, result);
                updateProofInfo();
                repaint();
            } else {
                t = true;
            }
        } else {
            t = true;
        }
        if (t) {
            // An empty image name is passed, unlike the other rules, which each name a picture of
            // their rule.
            throw new InvalidSelectionException("<html>To add a new line you must select"
                    + " the line below the space where you would like to insert the new line and"
                    + " you must provide a valid expression."
                    + "</html>",
                    "");
        }
    }

    /**
     * Builds one LineLabels per info entry in the same order. Null entries are copied as null, so
     * gaps stay at the same positions as in Proof's info.
     */
    private ArrayList<LineLabels> convertInfoToLabels(ArrayList<Proof.LineStringInfo> info) {
        ArrayList<LineLabels> toRet = new ArrayList<>();
        for (Proof.LineStringInfo i : info) {
            if (i == null) {
                toRet.add(null);
                continue;
            }
            toRet.add(new LineLabels(i.num, i.expression, i.justification, i.nestLevel, i.firstLine, i.lastLine));
        }
        return toRet;
    }

    // used to get the x position of the outermost nest line
    private int getOuterNestX(ArrayList<LineLabels> proofLabels, int start, int nestWidth) {
        // The result is the largest right edge over all lines. This lines up every right-hand nest
        // bar and the justification column.
        int maxX = 0;
        for (LineLabels labels : proofLabels) {
            if (labels != null) {
                // The right edge is the expression's start, plus its width, plus one spacing per
                // level for the left bars and one per level for the right bars. For example, start
                // 30, width 60, level 2 and nestWidth 10 give 30 + 60 + 40 = 130.
                int currX = start + labels.expression.getWidth() + 2 * labels.nestLevel * nestWidth;
                if (currX > maxX) {
                    maxX = currX;
                }
            }
        }
        return maxX;
    }

    /**
     * Labels are removed and added again on every paint, each at an absolute location. Lines and
     * box edges are drawn straight onto the Graphics. Because of this, a label's location always
     * matches the latest layout that getClickedLine tests against.
     */
    protected void paintComponent(Graphics g) {
        removeAll();
        super.paintComponent(g);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(Color.BLACK);
        if (proof == null) {
            return;
        }
        // Line numbers start at x=5, and the expression column starts one spacing past the width
        // of the last entry's number label. That last entry must therefore be a label, not a null
        // gap.
        int numOffset = 5, spacing = 10, expOffset = spacing + proofLabels.get(proofLabels.size() - 1).lineNum.getWidth();
        // nestOffset is where the outermost right-hand bar goes, and the justification column
        // starts one spacing after it.
        int nestOffset = getOuterNestX(proofLabels, expOffset, spacing), justOffset = nestOffset + spacing;
        int currNestLvl = 0;
        int currx = numOffset, curry = 5;

        // go through proofLabels, placing each line's labels and drawing the subproof boxes
        for (LineLabels labels : proofLabels) {
            if (labels != null) {
                if (labels.firstLine) {
                    // The top edge of a subproof box spans from this level's left bar to its right
                    // bar. At nest level 1 it runs from expOffset to nestOffset. Moving curry down
                    // one pixel keeps the row from overlapping the edge.
                    g.drawLine(expOffset + (labels.nestLevel - 1) * spacing, curry, nestOffset - (labels.nestLevel - 1) * spacing, curry);
                    curry++;
                }
                // Stored outside the row so that a following "..." gap is drawn with the same
                // nesting as the last real line.
                currNestLvl = labels.nestLevel;

                // add line number label
                labels.lineNum.setLocation(currx, curry);
                add(labels.lineNum);
                currx = expOffset;

                // Draws one left bar per nest level, each a spacing apart, so the expression
                // starts just right of the innermost bar.
                for (int i = 0; i < currNestLvl; i++) {
                    g.drawLine(currx, curry, currx, curry + labels.height);
                    currx += spacing;
                }

                // The highlight needs an opaque label, because a JLabel does not paint its
                // background otherwise.
                if (labels.selected) {
                    labels.expression.setBackground(Color.YELLOW);
                    labels.expression.setOpaque(true);
                } else {
                    labels.expression.setBackground(Color.WHITE);
                }
                // add expression label
                labels.expression.setLocation(currx, curry);
                add(labels.expression);
                currx = nestOffset;

                // The right bars mirror the left ones, starting at nestOffset and moving left, so
                // the outermost level always sits on the shared right edge.
                for (int i = 0; i < currNestLvl; i++) {
                    g.drawLine(currx, curry, currx, curry + labels.height);
                    currx -= spacing;
                }

                // add justification label
                currx = justOffset;
                labels.justification.setLocation(currx, curry);
                add(labels.justification);

                currx = numOffset;
                // The row advances by the line-number label's height, which is the same value
                // stored in height and used for the bars.
                curry += labels.lineNum.getHeight();

                // After the row is placed, the box's bottom edge is drawn at the new curry. The
                // edge again spans from this level's left bar to its right bar.
                if (labels.lastLine) {
                    g.drawLine(expOffset + (labels.nestLevel - 1) * spacing, curry, nestOffset - (labels.nestLevel - 1) * spacing, curry);
                    curry++;
                }
            } else {
                // A gap row gets a new "..." label with the current nest bars on both sides, and
                // no line number or justification.
                JLabel label = new JLabel("...");
                label.setSize(label.getPreferredSize());
                label.setVisible(true);
                currx = expOffset;
                for (int i = 0; i < currNestLvl; i++) {
                    g.drawLine(currx, curry, currx, curry + label.getHeight());
                    currx += spacing;
                }
                label.setLocation(currx, curry);
                add(label);
                currx = nestOffset;
                for (int i = 0; i < currNestLvl; i++) {
                    g.drawLine(currx, curry, currx, curry + label.getHeight());
                    currx -= spacing;
                }
                currx = numOffset;
                curry += label.getHeight();
            }
        }
    }

    /**
     * Returns proof's string representation in sequent form
     */
    public String getProofSequent() {
        // Proof builds the text. Like the other methods here, it needs a proof to have been set.
        return proof.getSequentString();
    }

    /**
     * Saves the current contents of this panel into an image file with the
     * given filename
     */
    public void saveImage(String filename) {
        // ScreenImage renders the panel's current contents. Write failures are reported in a
        // dialog rather than thrown, so callers get no failure signal.
        BufferedImage image = ScreenImage.createImage(this);
        try {
            ScreenImage.writeImage(image, filename);
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, "Could not write file", "Write Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Saves the current proof into an object file for later use
     */
    public void saveProof(String filename) {
        FileOutputStream fos = null;
        ObjectOutputStream out = null;
        try {
            fos = new FileOutputStream(filename);
            out = new ObjectOutputStream(fos);
            // Serializes the whole Proof object graph. Any part that is not Serializable makes
            // writeObject throw NotSerializableException, which is an IOException and so is
            // reported by the dialog below.
            out.writeObject(proof);
            out.close();
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, "Could not write file", "Write Error", JOptionPane.ERROR_MESSAGE);
        } finally {
            // Also closes the file stream when the ObjectOutputStream constructor or the write
            // failed. Errors from closing are ignored.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }

}
