/*
 * Applies each natural-deduction rule to a small sequent and compares the whole proof listing
 * afterwards. Every step calls a can-method with line numbers as the proof numbers them at that
 * moment, then passes the returned Transition to the matching add-method. Because rules insert
 * lines, numbers shift between steps. Other tests cover the null returns for unfitting lines, the
 * exceptions for missing selections and out-of-scope lines, undo, and the checks on variable
 * names.
 */
package bepe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * Each rule driven as BEPEPanel drives its button: canX with the selected line number, then addX.
 */
class RulesTest {

    /**
     * Normalises toString so expected lines can be written compactly: "3 P∧Q      | ∧ intro, 1, 2"
     * becomes "3 P∧Q | ∧ intro, 1, 2" and a "... " gap loses its trailing space. The expected
     * lines are joined with '\n' and given a final newline.
     */
    private static void assertProof(Proof proof, String... lines) {
        String shown = proof.toString().replace("      | ", " | ").replace("... \n", "...\n");
        assertEquals(String.join("\n", lines) + "\n", shown);
    }

    @Test
    void andIntroduction() throws Exception {
        Proof p = Proof.newProof("P, Q |- P & Q");
        p.addAndIntro(p.canAndIntro(3));
        assertProof(p, "1 P | Premise", "2 Q | Premise", "3 P∧Q | ∧ intro, 1, 2");
    }

    @Test
    void andElimination() throws Exception {
        Proof p = Proof.newProof("P & Q |- Q");
        Transition line = p.canAndElim(1);
        // andElimResults lists the conjuncts of the result, and index 1 picks the right conjunct
        // Q.
        p.addAndElim(line, p.andElimResults(line.result).get(1));
        assertProof(p, "1 P∧Q | Premise", "2 Q | ∧ elim, 1");

        // The premise keeps its parentheses, and the goal Q after a subproof is the line reused.
        Proof q = Proof.newProof("(P | R) & Q |- (S -> S) & Q");
        q.addAndIntro(q.canAndIntro(2));
        q.addImpliesIntro(q.canImpliesIntro(2));
        line = q.canAndElim(1);
        q.addAndElim(line, q.andElimResults(line.result).get(1));
        assertProof(q, "1 (P∨R)∧Q | Premise", "2    S | Assumption", "    ...", "3    S | ...", "4 S→S | → intro, 2-3",
                "5 Q | ∧ elim, 1", "6 (S→S)∧Q | ∧ intro, 4, 5");
    }

    @Test
    void orIntroduction() throws Exception {
        Proof p = Proof.newProof("P |- P | Q");
        Transition line = p.canOrIntro(2);
        p.addOrIntro(line, p.orIntroResults(line.result).get(0));
        assertProof(p, "1 P | Premise", "2 P∨Q | ∨ intro, 1");
    }

    @Test
    void orElimination() throws Exception {
        Proof p = Proof.newProof("P | Q |- R");
        // The goal R is passed in, and each of the two subproofs assumes one disjunct and must
        // reach R.
        p.addOrElim(p.canOrElim(1), Expression.parse("R"));
        assertProof(p, "1 P∨Q | Premise",
                "2    P | Assumption", "    ...", "3    R | ...",
                "4    Q | Assumption", "    ...", "5    R | ...",
                "6 R | ∨ elim, 1, 2-3, 4-5");
    }

    @Test
    void notIntroduction() throws Exception {
        Proof p = Proof.newProof("|- !(P & !P)");
        // Opens a subproof that assumes the negated formula and needs ⊥.
        p.addNotIntro(p.canNotIntro(1));
        assertProof(p, "1    P∧¬P | Assumption", "    ...", "2    ⊥ | ...", "3 ¬(P∧¬P) | ¬ intro, 1-2");
    }

    @Test
    void notElimination() throws Exception {
        Proof p = Proof.newProof("P, !P |- Q");
        // Given P and ¬P, the returned pair yields ⊥ as a new line, while the goal Q stays open
        // after it.
        Transition[] lines = p.canNotElim(1, 2);
        p.addNotElim(lines[0], lines[1]);
        assertProof(p, "1 P | Premise", "2 ¬P | Premise", "3 ⊥ | ¬ elim, 1, 2", "...", "4 Q | ...");
    }

    @Test
    void impliesIntroduction() throws Exception {
        Proof p = Proof.newProof("Q |- P -> Q");
        p.addImpliesIntro(p.canImpliesIntro(2));
        assertProof(p, "1 Q | Premise", "2    P | Assumption", "3    Q | Copy, 1", "4 P→Q | → intro, 2-3");
    }

    @Test
    void impliesElimination() throws Exception {
        Proof p = Proof.newProof("P -> Q, P |- Q");
        // The lines are given here as P first and then P→Q, and the justification cites them in
        // line order as 1, 2.
        Transition[] lines = p.canImpliesElim(2, 1);
        p.addImpliesElim(lines[0], lines[1]);
        assertProof(p, "1 P→Q | Premise", "2 P | Premise", "3 Q | → elim, 1, 2");
    }

    @Test
    void bottomElimination() throws Exception {
        Proof p = Proof.newProof("P, !P |- Q");
        Transition[] lines = p.canNotElim(1, 2);
        p.addNotElim(lines[0], lines[1]);
        p.addBottomElim(p.canBottomElim(3), Expression.parse("Q"));
        assertProof(p, "1 P | Premise", "2 ¬P | Premise", "3 ⊥ | ¬ elim, 1, 2", "4 Q | ⊥ elim, 3");
    }

    @Test
    void doubleNegationElimination() throws Exception {
        Proof p = Proof.newProof("!!P |- P");
        p.addDNE(p.canDNE(1));
        assertProof(p, "1 ¬¬P | Premise", "2 P | DNE, 1");
    }

    @Test
    void reductioAdAbsurdum() throws Exception {
        Proof p = Proof.newProof("|- P");
        // Opens a subproof that assumes ¬P and needs ⊥.
        p.addRAA(p.canRAA(1));
        assertProof(p, "1    ¬P | Assumption", "    ...", "2    ⊥ | ...", "3 P | RAA, 1-2");
    }

    @Test
    void lawOfExcludedMiddle() throws Exception {
        Proof p = Proof.newProof("|- P | !P");
        // LEM adds P∨¬P as a new line above the gap and leaves the goal open.
        p.addLEM(p.canLEM(1), Expression.parse("P | !P"));
        assertProof(p, "1 P∨¬P | LEM", "...", "2 P∨¬P | ...");
    }

    @Test
    void addLine() throws Exception {
        Proof p = Proof.newProof("P |- Q");
        // R becomes a new intermediate goal, with gaps on both sides of it and the original goal
        // after it.
        p.addLine(p.canAddLine(2), Expression.parse("R"));
        assertProof(p, "1 P | Premise", "...", "2 R | ...", "...", "3 Q | ...");
    }

    @Test
    void forallIntroductionAndElimination() throws Exception {
        Proof p = Proof.newProof("-/x.P(x) |- -/y.P(y)");
        // Opens a subproof headed by the fresh variable a, with P(a) as its goal.
        p.addForallIntro(p.canForallIntro(2), "a");
        assertProof(p, "1 ∀x.P(x) | Premise", "2    a | Fresh Variable", "    ...", "3    P(a) | ...",
                "4 ∀y.P(y) | ∀ intro, 2-3");
        p.addForallElim(p.canForallElim(1), "a");
        assertProof(p, "1 ∀x.P(x) | Premise", "2    a | Fresh Variable", "3    P(a) | ∀ elim, 1",
                "4 ∀y.P(y) | ∀ intro, 2-3");
    }

    @Test
    void existsIntroduction() throws Exception {
        Proof p = Proof.newProof("P(a) |- -]x.P(x)");
        p.addExistsIntro(p.canExistsIntro(2), "a");
        assertProof(p, "1 P(a) | Premise", "2 ∃x.P(x) | ∃ intro, 1");
    }

    @Test
    void existsEliminationClosedByExistsIntroduction() throws Exception {
        Proof p = Proof.newProof("-]x.P(x) |- -]y.P(y)");
        // Opens a subproof with the fresh variable a and the assumption P(a), whose inner goal is
        // the formula passed in.
        p.addExistsElim(p.canExistsElim(1), "a", Expression.parse("-]y.P(y)"));
        assertProof(p, "1 ∃x.P(x) | Premise", "2    a | Fresh Variable", "3    P(a) | Assumption", "    ...",
                "4    ∃y.P(y) | ...", "5 ∃y.P(y) | ∃ elim, 1, 2-4");
        p.addExistsIntro(p.canExistsIntro(4), "a");
        assertProof(p, "1 ∃x.P(x) | Premise", "2    a | Fresh Variable", "3    P(a) | Assumption",
                "4    ∃y.P(y) | ∃ intro, 3", "5 ∃y.P(y) | ∃ elim, 1, 2-4");
    }

    @Test
    void equalsIntroduction() throws Exception {
        Proof p = Proof.newProof("|- a=a");
        // Like LEM, this inserts a=a above the gap and leaves the goal open.
        p.addEqualsIntro(p.canEqualsIntro(1), "a");
        assertProof(p, "1 a=a | = intro", "...", "2 a=a | ...");
    }

    @Test
    void equalsEliminationClosesPredicateGoal() throws Exception {
        Proof p = Proof.newProof("a=b, P(a) |- P(b)");
        // In the template P(?), '?' marks the position to rewrite, so a=b with P(a) gives P(b),
        // which closes the goal.
        p.addEqualsElim(p.canEqualsElim(1), Expression.parse("P(?)"));
        assertProof(p, "1 a=b | Premise", "2 P(a) | Premise", "3 P(b) | = elim, 1, 2");
    }

    @Test
    void equalsEliminationAddsIdentityIngredient() throws Exception {
        Proof p = Proof.newProof("a=b |- b=a");
        // The template ?=a needs a=a, which is added as a = intro line, and substituting gives
        // b=a.
        p.addEqualsElim(p.canEqualsElim(1), Expression.parse("?=a"));
        assertProof(p, "1 a=b | Premise", "2 a=a | = intro", "3 b=a | = elim, 1, 2");
    }

    @Test
    void undoTakesBackLastStep() throws Exception {
        Proof p = Proof.newProof("-/x.P(x) |- -/y.P(y)");
        p.addForallIntro(p.canForallIntro(2), "a");
        p.addForallElim(p.canForallElim(1), "a");
        // Each undo takes back only the most recent step, so two undos return to the bare sequent.
        p.undo();
        assertProof(p, "1 ∀x.P(x) | Premise", "2    a | Fresh Variable", "    ...", "3    P(a) | ...",
                "4 ∀y.P(y) | ∀ intro, 2-3");
        p.undo();
        assertProof(p, "1 ∀x.P(x) | Premise", "...", "2 ∀y.P(y) | ...");
    }

    @Test
    void rulesRejectLinesThatDoNotFit() throws Exception {
        Proof p = Proof.newProof("P, !P |- Q");
        // A can-method returns null, and does not throw, when the lines do not have the shape its
        // rule needs.
        assertNull(p.canAndIntro(3));
        assertNull(p.canAndElim(1));
        assertNull(p.canOrIntro(3));
        assertNull(p.canOrElim(1));
        assertNull(p.canNotIntro(3));
        assertNull(p.canNotElim(1, 1));
        assertNull(p.canImpliesIntro(3));
        assertNull(p.canImpliesElim(1, 2));
        assertNull(p.canBottomElim(1));
        assertNull(p.canDNE(2));
        assertNull(p.canRAA(1));
        assertNull(p.canLEM(2));
        assertNull(p.canForallIntro(3));
        assertNull(p.canForallElim(1));
        assertNull(p.canExistsIntro(3));
        assertNull(p.canExistsElim(1));
        assertNull(p.canEqualsElim(1));
        assertNull(Proof.newProof("P & Q |- P & Q").canAndElim(2));
    }

    @Test
    void ruleWithoutSelectionShowsItsPicture() throws Exception {
        BEPEPanel panel = new BEPEPanel();
        panel.setProof("P |- P");
        Executable[] rules = {panel::andIntro, panel::andElim, panel::orIntro, panel::orElim, panel::notIntro,
                panel::notElim, panel::impliesIntro, panel::impliesElim, panel::bottomElim, panel::DNE, panel::RAA,
                panel::LEM, panel::forallIntro, panel::forallElim, panel::existsIntro, panel::existsElim,
                panel::equalsIntro, panel::equalsElim};
        // With no line selected, every panel rule throws InvalidSelectionException, and its
        // imageFile must name an existing resource under /bepe/resources.
        for (Executable rule : rules) {
            InvalidSelectionException e = assertThrows(InvalidSelectionException.class, rule);
            assertNotNull(getClass().getResource("/bepe/resources/" + e.imageFile), e.imageFile);
        }
        // addLine also needs a selection, but its picture is not checked.
        assertThrows(InvalidSelectionException.class, panel::addLine);
    }

    @Test
    void linesOutOfScopeAreRefused() throws Exception {
        Proof p = Proof.newProof("|- (P -> P) & ((P -> Q) -> !P)");
        p.addAndIntro(p.canAndIntro(1));
        p.addImpliesIntro(p.canImpliesIntro(1));
        // Lines inside one subproof cannot be combined with lines inside a sibling subproof; this
        // throws NotInScopeException rather than returning null.
        p.addImpliesIntro(p.canImpliesIntro(4));
        // Line 1 is P inside the first subproof, line 4 is P→Q and line 5 is ¬P inside the second.
        assertThrows(NotInScopeException.class, () -> p.canImpliesElim(4, 1));
        assertThrows(NotInScopeException.class, () -> p.canNotElim(1, 5));
    }

    @Test
    void variablePromptsCheckFreshness() throws Exception {
        Proof p = Proof.newProof("-/x.P(x) |- -/y.(y=y)");
        p.addForallIntro(p.canForallIntro(2), "a");
        Transition goal = p.getLine(3);
        assertTrue(p.isFreshVar(goal, "b"));
        assertFalse(p.isFreshVar(goal, "a"));
        assertTrue(p.canPlugIn(p.getLine(1), "a"));
        assertFalse(p.canPlugIn(p.getLine(1), "x"));
        Proof q = Proof.newProof("|- -]x.(x=c)");
        Transition exists = q.canExistsIntro(1);
        assertTrue(q.canExistsIntroWith(exists, "a"));
        assertTrue(q.canExistsIntroWith(exists, "x"));
        // c already occurs in the body x=c and is refused, while a and x are accepted.
        assertFalse(q.canExistsIntroWith(exists, "c"));
    }
}
