/*
 * Parses a token stream into a syntax tree for a sequent: an optional comma-separated list of
 * antecedent formulas, a TURNSTILE token, and one consequent formula. Each grammar rule is a
 * method that calls the next tighter rule, so binding strength rises from implies through or, and,
 * equals, not and quantifier to atom and pred. Each binary operator token becomes the root over
 * its operands' trees. Trees are built through a CommonTreeAdaptor wrapped in a DebugTreeAdaptor,
 * and rule entries, decisions and grammar positions are reported to a debug listener that either
 * ignores them or forwards them over a socket. There is no error recovery: a token the grammar
 * cannot accept throws a RecognitionException out of whichever rule method the caller started
 * with.
 */
package bepe;

import java.io.IOException;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.IntStream;
import org.antlr.runtime.MismatchedTokenException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.Parser;
import org.antlr.runtime.ParserRuleReturnScope;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.UnwantedTokenException;
import org.antlr.runtime.debug.BlankDebugEventListener;
import org.antlr.runtime.debug.DebugEventListener;
import org.antlr.runtime.debug.DebugEventSocketProxy;
import org.antlr.runtime.debug.DebugParser;
import org.antlr.runtime.debug.DebugTokenStream;
import org.antlr.runtime.debug.DebugTreeAdaptor;
import org.antlr.runtime.tree.CommonTreeAdaptor;
import org.antlr.runtime.tree.TreeAdaptor;

/**
 * Recursive-descent parser. Every rule method reads tokens from the inherited input stream, checks
 * the shared recognizer state, and builds its tree through adaptor. Each rule method is public, so
 * a caller can parse just that construct by calling it directly.
 */
public class BEPEExpressionParser extends DebugParser {
    /**
     * Indexed by token type: entry 4 is "AND" and entry 13 is "TURNSTILE", so getTokenNames lets
     * error messages and debugger events print a type number as a name. Entries 0 to 3 are the
     * runtime's reserved types.
     */
    public static final String[] tokenNames = new String[]{"<invalid>", "<EOR>", "<DOWN>", "<UP>", "AND", "EQUALS", "EXISTS", "FORALL", "IMPLIES", "LETTER", "NOT", "OR", "STRING", "TURNSTILE", "WS", "'('", "')'", "','", "'.'"};
    /**
     * EOF is the value LA returns past the last token. No decision here selects an alternative on
     * it, so at end of input every optional part is skipped and any required token fails to match.
     */
    public static final int EOF = -1;
    /**
     * Types 15 to 18 have no names of their own. Their tokenNames entries show they are the
     * literals '(' , ')' , ',' and '.', and the rule methods test lookahead against these
     * constants.
     */
    public static final int T__15 = 15;
    public static final int T__16 = 16;
    public static final int T__17 = 17;
    public static final int T__18 = 18;
    /**
     * Types 4 to 14 follow tokenNames order, so EXISTS and FORALL are adjacent at 6 and 7. The
     * decisions in seq and not rely on this when they test the range EXISTS..FORALL instead of
     * each type separately.
     */
    public static final int AND = 4;
    public static final int EQUALS = 5;
    public static final int EXISTS = 6;
    public static final int FORALL = 7;
    public static final int IMPLIES = 8;
    public static final int LETTER = 9;
    public static final int NOT = 10;
    public static final int OR = 11;
    public static final int STRING = 12;
    public static final int TURNSTILE = 13;
    public static final int WS = 14;

    /**
     * No delegate parsers are used, so an empty array is returned.
     */
    public Parser[] getDelegates() {
        return new Parser[0];
    }

    /**
     * Rule names for the debugger. The rule methods do not index this array; they pass their own
     * names as literals to enterRule and exitRule.
     */
    public static final String[] ruleNames = new String[]{"invalidRule", "and", "synpred3_BEPEExpression", "equals", "quantifier", "atom", "implies", "pred", "synpred12_BEPEExpression", "seq", "synpred5_BEPEExpression", "exps", "synpred6_BEPEExpression", "synpred1_BEPEExpression", "synpred10_BEPEExpression", "not", "synpred9_BEPEExpression", "synpred4_BEPEExpression", "synpred2_BEPEExpression", "synpred8_BEPEExpression", "synpred11_BEPEExpression", "synpred7_BEPEExpression", "or"};
    /**
     * Read by decision number in each enterDecision call, with numbers 1 to 11 used here. Every
     * entry is false, so the listener is told that no decision may backtrack.
     */
    public static final boolean[] decisionCanBacktrack = new boolean[]{false, false, false, false, false, false, false, false, false, false, false, false, false};
    /**
     * Depth of nested rule calls. Each rule method tests it for zero before incrementing it on
     * entry, and decrements it in its finally block. For example, seq calling implies moves it
     * from 0 to 1 to 2 and back to 0, so commence fires only on entering seq and terminate only on
     * leaving it, even when an exception escapes.
     */
    public int ruleLevel = 0;
    /**
     * Each constructor sets this through setTreeAdaptor, so it holds a DebugTreeAdaptor. Node
     * creation, addChild and becomeRoot in the rule methods all go through it and are also
     * reported to the listener.
     */
    protected DebugTreeAdaptor adaptor;

    public int getRuleLevel() {
        return this.ruleLevel;
    }

    /**
     * The rule methods call incRuleLevel on entry and decRuleLevel in their finally blocks. Any
     * other caller shifts when commence and terminate are sent.
     */
    public void incRuleLevel() {
        ++this.ruleLevel;
    }

    public void decRuleLevel() {
        --this.ruleLevel;
    }


    /**
     * Builds a parser whose debug events are discarded, then installs its tree adaptor through the
     * listener constructor below.
     */
    public BEPEExpressionParser(TokenStream input) {
        // No debugger is attached: debug events go to a listener that ignores them.
        this(input, new BlankDebugEventListener());
    }

    // Connects to a remote ANTLR debugger listening on the given port
    public BEPEExpressionParser(TokenStream input, int port, RecognizerSharedState state) {
        super(input, state);
        DebugEventSocketProxy proxy = new DebugEventSocketProxy(this, port, this.adaptor);
        // Events from the rule methods go to the socket proxy rather than to a local listener.
        this.setDebugListener(proxy);
        // From here on, the parser reads tokens through a wrapper that reports consumption and
        // lookahead to the proxy, not from input directly.
        this.setTokenStream(new DebugTokenStream(input, proxy));

        // An I/O failure in the handshake is passed to reportError instead of being thrown, so the
        // constructor still finishes and installs a tree adaptor.
        try {
            proxy.handshake();
        } catch (IOException ioe) {
            this.reportError(ioe);
        }

        // The parser gets this adaptor wrapped by setTreeAdaptor, and the proxy gets the same
        // unwrapped instance.
        CommonTreeAdaptor treeAdaptor = new CommonTreeAdaptor();
        this.setTreeAdaptor(treeAdaptor);
        proxy.setTreeAdaptor(treeAdaptor);
    }

    /**
     * setTreeAdaptor wraps the adaptor with this.dbg, so it has to run after super has set the
     * listener.
     */
    public BEPEExpressionParser(TokenStream input, DebugEventListener dbg) {
        super(input, dbg);
        TreeAdaptor treeAdaptor = new CommonTreeAdaptor();
        this.setTreeAdaptor(treeAdaptor);
    }

    /**
     * Reports the predicate text and its outcome to the listener, then returns result unchanged,
     * so routing a check through here does not alter which alternative is taken.
     */
    protected boolean evalPredicate(boolean result, String predicate) {
        this.dbg.semanticPredicate(result, predicate);
        return result;
    }

    /**
     * Wraps the given adaptor instead of storing it, so trees built by the rule methods are
     * reported to the current dbg listener.
     */
    public void setTreeAdaptor(TreeAdaptor adaptor) {
        this.adaptor = new DebugTreeAdaptor(this.dbg, adaptor);
    }

    /**
     * Returns the debug wrapper, not the adaptor that was passed to setTreeAdaptor.
     */
    public TreeAdaptor getTreeAdaptor() {
        return this.adaptor;
    }

    public String[] getTokenNames() {
        return tokenNames;
    }

    /**
     * This fixed label is passed with every enterRule and exitRule event, so it is fetched on each
     * rule entry and exit.
     */
    public String getGrammarFileName() {
        return "/Users/someuser/Documents/BEPE/src/bepe/BEPEExpression.g";
    }

    /**
     * Replaces the runtime's single-token repair with a throw, so any mismatched token ends the
     * parse; follow is ignored. mismatchIsUnwantedToken checks whether the token after the current
     * one is the expected type; if so, the current token is reported as an extra one. Example: in
     * pred, STRING '(' STRING STRING ')' reaches the ')' match at the second inner STRING, sees
     * ')' one token later, and throws UnwantedTokenException.
     */
    protected Object recoverFromMismatchedToken(IntStream input, int ttype, BitSet follow) throws RecognitionException {
        MismatchedTokenException mte;
        if (this.mismatchIsUnwantedToken(input, ttype)) {
            mte = new UnwantedTokenException(ttype, input);
        } else {
            mte = new MismatchedTokenException(ttype, input);
        }

        throw mte;
    }

    /**
     * Rethrows the exception it is given, so a token outside an expected set ends the parse just
     * as a single mismatched token does.
     */
    public Object recoverFromMismatchedSet(IntStream input, RecognitionException e, BitSet follow) throws RecognitionException {
        throw e;
    }

    /**
     * Result of seq: the start and stop tokens inherited from ParserRuleReturnScope, plus the
     * tree. The tree stays null when the rule ran while backtracking or returned early because
     * state.failed was set.
     */
    public static class seq_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return this.tree;
        }
    }

    /**
     * Parses exps? TURNSTILE implies, in that order. The TURNSTILE node becomes the root, with the
     * antecedent formulas as its first children and the consequent last. Example: STRING ','
     * STRING TURNSTILE STRING gives TURNSTILE over three STRING nodes; with no antecedents the
     * root has just the consequent. The method returns once the consequent is parsed, leaving any
     * later tokens in the stream.
     */
    public final seq_return seq() throws RecognitionException {
        seq_return retval = new seq_return();
        // LT(1) is the rule's first token. It is recorded before anything is consumed so
        // setTokenBoundaries can later span from start to stop.
        retval.start = this.input.LT(1);
        Object root_0 = null;
        exps_return exps1 = null;
        implies_return implies2 = null;
        Token TURNSTILE3 = null;
        Object TURNSTILE3_tree = null;

        try {
            // commence is sent only from the outermost rule call, while ruleLevel is still zero;
            // nested rules skip it.
            this.dbg.enterRule(this.getGrammarFileName(), "seq");
            if (this.getRuleLevel() == 0) {
                this.dbg.commence();
            }

            this.incRuleLevel();
            // Tells the listener which grammar position is being parsed; the location calls that
            // follow mark each element of the rule as it is reached.
            this.dbg.location(34, 0);

            try {
                this.dbg.enterAlt(1);
                // The nil node collects children until becomeRoot replaces it with a real root, or
                // rulePostProcessing collapses or keeps it.
                root_0 = this.adaptor.nil();
                this.dbg.location(34, 7);
                // 2 means skip the optional antecedent list. The decision below switches it to 1
                // only on a token that can begin a formula.
                int alt2 = 2;

                try {
                    this.dbg.enterSubRule(1);

                    try {
                        this.dbg.enterDecision(1, decisionCanBacktrack[1]);
                        int LA1_0 = this.input.LA(1);
                        // EXISTS, FORALL, NOT, STRING and '(' (T__15) are the tokens that can
                        // begin a formula. Any other token, such as TURNSTILE
                        // itself, means the antecedent list is empty. A missing TURNSTILE is then
                        // reported by the match below.
                        if ((LA1_0 >= EXISTS && LA1_0 <= FORALL) || LA1_0 == NOT || LA1_0 == STRING || LA1_0 == T__15) {
                            alt2 = 1;
                        }
                    } finally {
                        this.dbg.exitDecision(1);
                    }

                    switch (alt2) {
                        case 1:
                            this.dbg.enterAlt(1);
                            this.dbg.location(34, 7);
                            // pushFollow records what may follow exps. The _fsp decrement right
                            // after the call pops that entry again, keeping the follow stack
                            // matched to the call depth.
                            this.pushFollow(FOLLOW_exps_in_seq38);
                            exps1 = this.exps();
                            --this.state._fsp;
                            // failed is only set while the recognizer is backtracking; at level
                            // zero errors throw instead. So this early return matters only during
                            // speculative parsing, and it leaves retval without a tree.
                            if (this.state.failed) {
                                return retval;
                            }

                            // Trees are built only when not backtracking, so speculative runs
                            // create no nodes. When exps returns a nil list of several formulas,
                            // adding it to the nil root splices in its children one by one.
                            if (this.state.backtracking == 0) {
                                this.adaptor.addChild(root_0, exps1.getTree());
                            }
                            break;
                        default:
                            break;
                    }
                } finally {
                    this.dbg.exitSubRule(1);
                }

                this.dbg.location(34, 22);
                // match consumes TURNSTILE. Because of recoverFromMismatchedToken, it throws when
                // the next token is anything else, including end of input.
                TURNSTILE3 = (Token) this.match(this.input, TURNSTILE, FOLLOW_TURNSTILE_in_seq41);
                if (this.state.failed) {
                    return retval;
                }

                if (this.state.backtracking == 0) {
                    // TURNSTILE becomes the root over the antecedents collected so far. becomeRoot
                    // returns the new root, so root_0 must be reassigned for the consequent to be
                    // added under it.
                    TURNSTILE3_tree = this.adaptor.create(TURNSTILE3);
                    root_0 = this.adaptor.becomeRoot(TURNSTILE3_tree, root_0);
                }

                this.dbg.location(34, 24);
                // The consequent is a single implies-level formula, so a ',' after it ends seq
                // rather than adding another consequent.
                this.pushFollow(FOLLOW_implies_in_seq44);
                implies2 = this.implies();
                --this.state._fsp;
                if (this.state.failed) {
                    return retval;
                }

                if (this.state.backtracking == 0) {
                    this.adaptor.addChild(root_0, implies2.getTree());
                }

                // LT(-1) is the last token consumed, which becomes the rule's stop token.
                retval.stop = this.input.LT(-1);
                if (this.state.backtracking == 0) {
                    // rulePostProcessing collapses a nil root with one child into that child. Here
                    // the root is already TURNSTILE, so the tree is returned as built.
                    retval.tree = this.adaptor.rulePostProcessing(root_0);
                    this.adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
                }
            } catch (RecognitionException re) {
                throw re;
            }

            this.dbg.location(35, 1);
            return retval;
        } finally {
            // Runs on normal return, early return and exception alike, so ruleLevel stays balanced
            // and terminate is sent once the outermost rule exits.
            this.dbg.exitRule(this.getGrammarFileName(), "seq");
            this.decRuleLevel();
            if (this.getRuleLevel() == 0) {
                this.dbg.terminate();
            }

        }
    }

    /**
     * Same shape as seq_return. For two or more formulas the tree is a nil node whose children are
     * the formulas.
     */
    public static class exps_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return this.tree;
        }
    }

    /**
     * Parses implies (',' implies)*: one or more formulas separated by commas. The commas are
     * matched but never made into nodes, so the result is a nil list of the formulas; with one
     * formula it collapses to that formula's tree. Example: STRING ',' STRING ',' STRING yields a
     * nil node over three STRING nodes, which seq then splices under TURNSTILE.
     */
    public final exps_return exps() throws RecognitionException {
        exps_return retval = new exps_return();
        retval.start = this.input.LT(1);
        Object root_0 = null;
        implies_return implies4 = null;
        Token char_literal5 = null;
        implies_return implies6 = null;
        Object char_literal5_tree = null;

        try {
            this.dbg.enterRule(this.getGrammarFileName(), "exps");
            if (this.getRuleLevel() == 0) {
                this.dbg.commence();
            }

            this.incRuleLevel();
            this.dbg.location(37, 0);

            try {
                this.dbg.enterAlt(1);
                root_0 = this.adaptor.nil();
                this.dbg.location(37, 8);
                // The first formula is required. seq enters exps only after seeing a token that
                // can begin one.
                this.pushFollow(FOLLOW_implies_in_exps55);
                implies4 = this.implies();
                --this.state._fsp;
                if (this.state.failed) {
                    return retval;
                }

                if (this.state.backtracking == 0) {
                    this.adaptor.addChild(root_0, implies4.getTree());
                }

                this.dbg.location(37, 16);

                try {
                    this.dbg.enterSubRule(2);

                    // Loops while the next token is ','. Any other token, including TURNSTILE,
                    // ends the list without being consumed.
                    loop2:
                    while (true) {
                        int alt3 = 2;

                        try {
                            this.dbg.enterDecision(2, decisionCanBacktrack[2]);
                            int LA2_0 = this.input.LA(1);
                            if (LA2_0 == T__17) {
                                alt3 = 1;
                            }
                        } finally {
                            this.dbg.exitDecision(2);
                        }

                        switch (alt3) {
                            case 1:
                                this.dbg.enterAlt(1);
                                this.dbg.location(37, 20);
                                // The comma is consumed, but no node is created for it, so it
                                // leaves no trace in the tree.
                                char_literal5 = (Token) this.match(this.input, T__17, FOLLOW_17_in_exps58);
                                if (this.state.failed) {
                                    return retval;
                                }

                                this.dbg.location(37, 22);
                                this.pushFollow(FOLLOW_implies_in_exps61);
                                // A comma must be followed by a formula. A trailing comma before
                                // TURNSTILE reaches not with TURNSTILE as lookahead, which throws
                                // NoViableAltException.
                                implies6 = this.implies();
                                --this.state._fsp;
                                if (this.state.failed) {
                                    return retval;
                                }

                                if (this.state.backtracking == 0) {
                                    this.adaptor.addChild(root_0, implies6.getTree());
                                }
                                break;
                            default:
                                break loop2;
                        }
                    }
                } finally {
                    this.dbg.exitSubRule(2);
                }

                retval.stop = this.input.LT(-1);
                if (this.state.backtracking == 0) {
                    retval.tree = this.adaptor.rulePostProcessing(root_0);
                    // With one formula the nil root collapses to that formula. With more it stays
                    // a nil list, whose children the caller's addChild splices in.
                    this.adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
                }
            } catch (RecognitionException re) {
                throw re;
            }

            this.dbg.location(38, 1);
            return retval;
        } finally {
            this.dbg.exitRule(this.getGrammarFileName(), "exps");
            this.decRuleLevel();
            if (this.getRuleLevel() == 0) {
                this.dbg.terminate();
            }

        }
    }

    public static class implies_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return this.tree;
        }
    }

    /**
     * Parses or (IMPLIES implies)?, the loosest binary operator. The right side recurses into
     * implies, so chains group to the right: STRING IMPLIES STRING IMPLIES STRING gives
     * IMPLIES(STRING, IMPLIES(STRING, STRING)). Without IMPLIES, the or tree is returned alone.
     */
    public final implies_return implies() throws RecognitionException {
        implies_return retval = new implies_return();
        retval.start = this.input.LT(1);
        Object root_0 = null;
        or_return or7 = null;
        Token IMPLIES8 = null;
        implies_return implies9 = null;
        Object IMPLIES8_tree = null;

        try {
            this.dbg.enterRule(this.getGrammarFileName(), "implies");
            if (this.getRuleLevel() == 0) {
                this.dbg.commence();
            }

            this.incRuleLevel();
            this.dbg.location(40, 0);

            try {
                this.dbg.enterAlt(1);
                root_0 = this.adaptor.nil();
                this.dbg.location(40, 11);
                // The left operand is parsed at the or level, so OR, AND and EQUALS inside it bind
                // tighter than IMPLIES.
                this.pushFollow(FOLLOW_or_in_implies73);
                or7 = this.or();
                --this.state._fsp;
                if (this.state.failed) {
                    return retval;
                }

                if (this.state.backtracking == 0) {
                    this.adaptor.addChild(root_0, or7.getTree());
                }

                this.dbg.location(40, 14);
                int alt4 = 2;

                try {
                    this.dbg.enterSubRule(3);

                    try {
                        this.dbg.enterDecision(3, decisionCanBacktrack[3]);
                        int LA3_0 = this.input.LA(1);
                        // Only IMPLIES continues the rule. Any other token is left for the caller,
                        // such as ',' for exps, TURNSTILE for seq or ')' for atom.
                        if (LA3_0 == IMPLIES) {
                            alt4 = 1;
                        }
                    } finally {
                        this.dbg.exitDecision(3);
                    }

                    switch (alt4) {
                        case 1:
                            this.dbg.enterAlt(1);
                            this.dbg.location(40, 22);
                            IMPLIES8 = (Token) this.match(this.input, IMPLIES, FOLLOW_IMPLIES_in_implies76);
                            if (this.state.failed) {
                                return retval;
                            }

                            if (this.state.backtracking == 0) {
                                IMPLIES8_tree = this.adaptor.create(IMPLIES8);
                                // The IMPLIES node takes the left operand as its first child.
                                // becomeRoot hands back the new root, which root_0 must hold
                                // before the right operand is added.
                                root_0 = this.adaptor.becomeRoot(IMPLIES8_tree, root_0);
                            }

                            this.dbg.location(40, 24);
                            this.pushFollow(FOLLOW_implies_in_implies79);
                            // Repeated IMPLIES is handled by recursion, not a loop, so each
                            // further operator adds one level of tree nesting and one rule call.
                            implies9 = this.implies();
                            --this.state._fsp;
                            if (this.state.failed) {
                                return retval;
                            }

                            if (this.state.backtracking == 0) {
                                this.adaptor.addChild(root_0, implies9.getTree());
                            }
                            break;
                        default:
                            break;
                    }
                } finally {
                    this.dbg.exitSubRule(3);
                }

                retval.stop = this.input.LT(-1);
                if (this.state.backtracking == 0) {
                    retval.tree = this.adaptor.rulePostProcessing(root_0);
                    this.adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
                }
            } catch (RecognitionException re) {
                throw re;
            }

            this.dbg.location(41, 1);
            return retval;
        } finally {
            this.dbg.exitRule(this.getGrammarFileName(), "implies");
            this.decRuleLevel();
            if (this.getRuleLevel() == 0) {
                this.dbg.terminate();
            }

        }
    }

    public static class or_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return this.tree;
        }
    }

    /**
     * Parses and (OR or)?, grouped to the right like implies. Example: STRING OR STRING AND STRING
     * gives OR(STRING, AND(STRING, STRING)), because the right side goes through or and therefore
     * through and first.
     */
    public final or_return or() throws RecognitionException {
        or_return retval = new or_return();
        retval.start = this.input.LT(1);
        Object root_0 = null;
        and_return and10 = null;
        Token OR11 = null;
        or_return or12 = null;
        Object OR11_tree = null;

        try {
            this.dbg.enterRule(this.getGrammarFileName(), "or");
            if (this.getRuleLevel() == 0) {
                this.dbg.commence();
            }

            this.incRuleLevel();
            this.dbg.location(43, 0);

            try {
                this.dbg.enterAlt(1);
                root_0 = this.adaptor.nil();
                this.dbg.location(43, 7);
                this.pushFollow(FOLLOW_and_in_or93);
                // The left operand is parsed at the and level, so an AND before the OR is grouped
                // into the left child.
                and10 = this.and();
                --this.state._fsp;
                if (this.state.failed) {
                    return retval;
                }

                if (this.state.backtracking == 0) {
                    this.adaptor.addChild(root_0, and10.getTree());
                }

                this.dbg.location(43, 11);
                int alt5 = 2;

                try {
                    this.dbg.enterSubRule(4);

                    try {
                        this.dbg.enterDecision(4, decisionCanBacktrack[4]);
                        int LA4_0 = this.input.LA(1);
                        // Only OR extends the rule; IMPLIES and everything else end it and are
                        // handled further up.
                        if (LA4_0 == OR) {
                            alt5 = 1;
                        }
                    } finally {
                        this.dbg.exitDecision(4);
                    }

                    switch (alt5) {
                        case 1:
                            this.dbg.enterAlt(1);
                            this.dbg.location(43, 14);
                            OR11 = (Token) this.match(this.input, OR, FOLLOW_OR_in_or96);
                            if (this.state.failed) {
                                return retval;
                            }

                            if (this.state.backtracking == 0) {
                                OR11_tree = this.adaptor.create(OR11);
                                // As in implies, root_0 must point at the OR node before the right
                                // operand is added.
                                root_0 = this.adaptor.becomeRoot(OR11_tree, root_0);
                            }

                            this.dbg.location(43, 16);
                            this.pushFollow(FOLLOW_or_in_or99);
                            or12 = this.or();
                            --this.state._fsp;
                            if (this.state.failed) {
                                return retval;
                            }

                            if (this.state.backtracking == 0) {
                                this.adaptor.addChild(root_0, or12.getTree());
                            }
                            break;
                        default:
                            break;
                    }
                } finally {
                    this.dbg.exitSubRule(4);
                }

                retval.stop = this.input.LT(-1);
                if (this.state.backtracking == 0) {
                    retval.tree = this.adaptor.rulePostProcessing(root_0);
                    this.adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
                }
            } catch (RecognitionException re) {
                throw re;
            }

            this.dbg.location(44, 1);
            return retval;
        } finally {
            this.dbg.exitRule(this.getGrammarFileName(), "or");
            this.decRuleLevel();
            if (this.getRuleLevel() == 0) {
                this.dbg.terminate();
            }

        }
    }

    public static class and_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return this.tree;
        }
    }

    /**
     * Parses equals (AND and)?, so AND binds tighter than OR and groups to the right: STRING AND
     * STRING AND STRING gives AND(STRING, AND(STRING, STRING)).
     */
    public final and_return and() throws RecognitionException {
        and_return retval = new and_return();
        retval.start = this.input.LT(1);
        Object root_0 = null;
        equals_return equals13 = null;
        Token AND14 = null;
        and_return and15 = null;
        Object AND14_tree = null;

        try {
            this.dbg.enterRule(this.getGrammarFileName(), "and");
            if (this.getRuleLevel() == 0) {
                this.dbg.commence();
            }

            this.incRuleLevel();
            this.dbg.location(46, 0);

            try {
                this.dbg.enterAlt(1);
                root_0 = this.adaptor.nil();
                this.dbg.location(46, 7);
                this.pushFollow(FOLLOW_equals_in_and111);
                equals13 = this.equals();
                --this.state._fsp;
                if (this.state.failed) {
                    return retval;
                }

                if (this.state.backtracking == 0) {
                    this.adaptor.addChild(root_0, equals13.getTree());
                }

                this.dbg.location(46, 14);
                int alt6 = 2;

                try {
                    this.dbg.enterSubRule(5);

                    try {
                        this.dbg.enterDecision(5, decisionCanBacktrack[5]);
                        int LA5_0 = this.input.LA(1);
                        // AND is the only token that continues this rule.
                        if (LA5_0 == AND) {
                            alt6 = 1;
                        }
                    } finally {
                        this.dbg.exitDecision(5);
                    }

                    switch (alt6) {
                        case 1:
                            this.dbg.enterAlt(1);
                            this.dbg.location(46, 18);
                            AND14 = (Token) this.match(this.input, AND, FOLLOW_AND_in_and114);
                            if (this.state.failed) {
                                return retval;
                            }

                            if (this.state.backtracking == 0) {
                                AND14_tree = this.adaptor.create(AND14);
                                root_0 = this.adaptor.becomeRoot(AND14_tree, root_0);
                            }

                            this.dbg.location(46, 20);
                            this.pushFollow(FOLLOW_and_in_and117);
                            and15 = this.and();
                            --this.state._fsp;
                            if (this.state.failed) {
                                return retval;
                            }

                            if (this.state.backtracking == 0) {
                                this.adaptor.addChild(root_0, and15.getTree());
                            }
                            break;
                        default:
                            break;
                    }
                } finally {
                    this.dbg.exitSubRule(5);
                }

                retval.stop = this.input.LT(-1);
                if (this.state.backtracking == 0) {
                    retval.tree = this.adaptor.rulePostProcessing(root_0);
                    this.adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
                }
            } catch (RecognitionException re) {
                throw re;
            }

            this.dbg.location(47, 1);
            return retval;
        } finally {
            this.dbg.exitRule(this.getGrammarFileName(), "and");
            this.decRuleLevel();
            if (this.getRuleLevel() == 0) {
                this.dbg.terminate();
            }

        }
    }

    public static class equals_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return this.tree;
        }
    }

    /**
     * Parses not (EQUALS not)?. Unlike the rules above, the right side is another not rather than
     * a recursive equals, so EQUALS does not chain: after STRING EQUALS STRING, a second EQUALS is
     * left unconsumed by this rule. Example: STRING EQUALS STRING gives EQUALS(STRING, STRING).
     */
    public final equals_return equals() throws RecognitionException {
        equals_return retval = new equals_return();
        retval.start = this.input.LT(1);
        Object root_0 = null;
        not_return not16 = null;
        Token EQUALS17 = null;
        not_return not18 = null;
        Object EQUALS17_tree = null;

        try {
            this.dbg.enterRule(this.getGrammarFileName(), "equals");
            if (this.getRuleLevel() == 0) {
                this.dbg.commence();
            }

            this.incRuleLevel();
            this.dbg.location(49, 0);

            try {
                this.dbg.enterAlt(1);
                root_0 = this.adaptor.nil();
                this.dbg.location(49, 10);
                // Both operands of EQUALS are not-level formulas, so NOT and quantifiers bind
                // tighter than EQUALS.
                this.pushFollow(FOLLOW_not_in_equals130);
                not16 = this.not();
                --this.state._fsp;
                if (this.state.failed) {
                    return retval;
                }

                if (this.state.backtracking == 0) {
                    this.adaptor.addChild(root_0, not16.getTree());
                }

                this.dbg.location(49, 14);
                int alt7 = 2;

                try {
                    this.dbg.enterSubRule(6);

                    try {
                        this.dbg.enterDecision(6, decisionCanBacktrack[6]);
                        int LA6_0 = this.input.LA(1);
                        if (LA6_0 == EQUALS) {
                            alt7 = 1;
                        }
                    } finally {
                        this.dbg.exitDecision(6);
                    }

                    switch (alt7) {
                        case 1:
                            this.dbg.enterAlt(1);
                            this.dbg.location(49, 21);
                            EQUALS17 = (Token) this.match(this.input, EQUALS, FOLLOW_EQUALS_in_equals133);
                            if (this.state.failed) {
                                return retval;
                            }

                            if (this.state.backtracking == 0) {
                                EQUALS17_tree = this.adaptor.create(EQUALS17);
                                // EQUALS becomes the root over the left not tree, and the right
                                // not tree is then added as its second child.
                                root_0 = this.adaptor.becomeRoot(EQUALS17_tree, root_0);
                            }

                            this.dbg.location(49, 23);
                            this.pushFollow(FOLLOW_not_in_equals136);
                            not18 = this.not();
                            --this.state._fsp;
                            if (this.state.failed) {
                                return retval;
                            }

                            if (this.state.backtracking == 0) {
                                this.adaptor.addChild(root_0, not18.getTree());
                            }
                            break;
                        default:
                            break;
                    }
                } finally {
                    this.dbg.exitSubRule(6);
                }

                retval.stop = this.input.LT(-1);
                if (this.state.backtracking == 0) {
                    retval.tree = this.adaptor.rulePostProcessing(root_0);
                    this.adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
                }
            } catch (RecognitionException re) {
                throw re;
            }

            this.dbg.location(50, 1);
            return retval;
        } finally {
            this.dbg.exitRule(this.getGrammarFileName(), "equals");
            this.decRuleLevel();
            if (this.getRuleLevel() == 0) {
                this.dbg.terminate();
            }

        }
    }

    public static class not_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return this.tree;
        }
    }

    /**
     * Parses NOT not | quantifier. Repeated NOT tokens nest through recursion: NOT NOT STRING
     * gives NOT(NOT(STRING)). Because the operand of NOT is another not, NOT binds tighter than
     * every binary operator: NOT STRING AND STRING gives AND(NOT(STRING), STRING).
     */
    public final not_return not() throws RecognitionException {
        not_return retval = new not_return();
        retval.start = this.input.LT(1);
        Object root_0 = null;
        Token NOT19 = null;
        not_return not20 = null;
        quantifier_return quantifier21 = null;
        Object NOT19_tree = null;

        try {
            this.dbg.enterRule(this.getGrammarFileName(), "not");
            if (this.getRuleLevel() == 0) {
                this.dbg.commence();
            }

            this.incRuleLevel();
            this.dbg.location(52, 0);

            int alt8 = 2;

            try {
                try {
                    this.dbg.enterDecision(7, decisionCanBacktrack[7]);
                    int LA8_0 = this.input.LA(1);
                    // NOT selects the prefix alternative, which recurses so that NOT may
                    // repeat. EXISTS, FORALL, STRING and '(' go to quantifier. Anything else
                    // cannot start an operand.
                    if (LA8_0 == NOT) {
                        alt8 = 1;
                    } else {
                        if ((LA8_0 < EXISTS || LA8_0 > FORALL) && LA8_0 != STRING && LA8_0 != T__15) {
                            // This is the error path for any token that cannot begin a formula,
                            // such as ')' or TURNSTILE. Outside backtracking it tells the listener
                            // and throws NoViableAltException for decision 7. While backtracking
                            // it only sets failed and returns a result without a tree.
                            if (this.state.backtracking <= 0) {
                                NoViableAltException nvae = new NoViableAltException("", 7, 0, this.input);
                                this.dbg.recognitionException(nvae);
                                throw nvae;
                            }

                            this.state.failed = true;
                            return retval;
                        }

                        alt8 = 2;
                    }
                } finally {
                    this.dbg.exitDecision(7);
                }

                switch (alt8) {
                    case 1:
                        this.dbg.enterAlt(1);
                        root_0 = this.adaptor.nil();
                        this.dbg.location(52, 11);
                        NOT19 = (Token) this.match(this.input, NOT, FOLLOW_NOT_in_not150);
                        if (this.state.failed) {
                            return retval;
                        }

                        if (this.state.backtracking == 0) {
                            NOT19_tree = this.adaptor.create(NOT19);
                            // NOT becomes the root, and its operand becomes its only child.
                            root_0 = this.adaptor.becomeRoot(NOT19_tree, root_0);
                        }

                        this.dbg.location(52, 13);
                        this.pushFollow(FOLLOW_not_in_not153);
                        not20 = this.not();
                        --this.state._fsp;
                        if (this.state.failed) {
                            return retval;
                        }

                        if (this.state.backtracking == 0) {
                            this.adaptor.addChild(root_0, not20.getTree());
                        }
                        break;
                    case 2:
                        this.dbg.enterAlt(2);
                        root_0 = this.adaptor.nil();
                        this.dbg.location(53, 3);
                        this.pushFollow(FOLLOW_quantifier_in_not160);
                        // The nil root with its single child collapses to the quantifier's tree in
                        // rulePostProcessing, so this alternative adds no node of its own.
                        quantifier21 = this.quantifier();
                        --this.state._fsp;
                        if (this.state.failed) {
                            return retval;
                        }

                        if (this.state.backtracking == 0) {
                            this.adaptor.addChild(root_0, quantifier21.getTree());
                        }
                        break;
                    default:
                        break;
                }

                retval.stop = this.input.LT(-1);
                if (this.state.backtracking == 0) {
                    retval.tree = this.adaptor.rulePostProcessing(root_0);
                    this.adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
                }
            } catch (RecognitionException re) {
                throw re;
            }

            this.dbg.location(54, 1);
            return retval;
        } finally {
            this.dbg.exitRule(this.getGrammarFileName(), "not");
            this.decRuleLevel();
            if (this.getRuleLevel() == 0) {
                this.dbg.terminate();
            }

        }
    }

    public static class quantifier_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return this.tree;
        }
    }

    /**
     * Parses FORALL STRING '.' not | EXISTS STRING '.' not | atom. A quantifier node gets the
     * bound STRING as its first child and the body as its second; the '.' leaves no node. The body
     * is only a not-level formula, so a binary operator after it applies to the whole quantified
     * formula: FORALL STRING '.' STRING AND STRING gives AND(FORALL(STRING, STRING), STRING).
     * Parentheses are needed to put a binary formula in the body.
     */
    public final quantifier_return quantifier() throws RecognitionException {
        quantifier_return retval = new quantifier_return();
        retval.start = this.input.LT(1);
        Object root_0 = null;
        Token FORALL22 = null;
        Token STRING23 = null;
        Token char_literal24 = null;
        Token EXISTS26 = null;
        Token STRING27 = null;
        Token char_literal28 = null;
        not_return not25 = null;
        not_return not29 = null;
        atom_return atom30 = null;
        Object FORALL22_tree = null;
        Object STRING23_tree = null;
        Object char_literal24_tree = null;
        Object EXISTS26_tree = null;
        Object STRING27_tree = null;
        Object char_literal28_tree = null;

        try {
            this.dbg.enterRule(this.getGrammarFileName(), "quantifier");
            if (this.getRuleLevel() == 0) {
                this.dbg.commence();
            }

            this.incRuleLevel();
            this.dbg.location(56, 0);

            int alt9 = 3;

            try {
                try {
                    this.dbg.enterDecision(8, decisionCanBacktrack[8]);
                    // One token of lookahead picks the alternative: EXISTS and FORALL pick the two
                    // quantifier forms, and STRING or '(' go to atom. The case order does not
                    // follow the alternative numbers.
                    switch (this.input.LA(1)) {
                        case EXISTS:
                            alt9 = 2;
                            break;
                        case FORALL:
                            alt9 = 1;
                            break;
                        case STRING:
                        case T__15:
                            alt9 = 3;
                            break;
                        default:
                            // Any other token fails here the same way as in not. When quantifier
                            // is reached through not the token has already been checked, so this
                            // path is taken only on a direct call.
                            if (this.state.backtracking <= 0) {
                                NoViableAltException nvae = new NoViableAltException("", 8, 0, this.input);
                                this.dbg.recognitionException(nvae);
                                throw nvae;
                            }

                            this.state.failed = true;
                            return retval;
                    }
                } finally {
                    this.dbg.exitDecision(8);
                }

                switch (alt9) {
                    case 1:
                        this.dbg.enterAlt(1);
                        root_0 = this.adaptor.nil();
                        this.dbg.location(57, 10);
                        FORALL22 = (Token) this.match(this.input, FORALL, FOLLOW_FORALL_in_quantifier171);
                        if (this.state.failed) {
                            return retval;
                        }

                        if (this.state.backtracking == 0) {
                            FORALL22_tree = this.adaptor.create(FORALL22);
                            root_0 = this.adaptor.becomeRoot(FORALL22_tree, root_0);
                        }

                        this.dbg.location(57, 12);
                        // The bound name must be a single STRING token; it becomes the first child
                        // of FORALL.
                        STRING23 = (Token) this.match(this.input, STRING, FOLLOW_STRING_in_quantifier174);
                        if (this.state.failed) {
                            return retval;
                        }

                        if (this.state.backtracking == 0) {
                            STRING23_tree = this.adaptor.create(STRING23);
                            this.adaptor.addChild(root_0, STRING23_tree);
                        }

                        this.dbg.location(57, 22);
                        // The '.' is required between the name and the body, but it is matched
                        // without create and adds nothing to the tree.
                        char_literal24 = (Token) this.match(this.input, T__18, FOLLOW_18_in_quantifier176);
                        if (this.state.failed) {
                            return retval;
                        }

                        this.dbg.location(57, 24);
                        this.pushFollow(FOLLOW_not_in_quantifier179);
                        // The body goes through not, so it may start with NOT or another
                        // quantifier: FORALL STRING '.' EXISTS STRING '.' STRING nests the EXISTS
                        // node as the second child of FORALL.
                        not25 = this.not();
                        --this.state._fsp;
                        if (this.state.failed) {
                            return retval;
                        }

                        if (this.state.backtracking == 0) {
                            this.adaptor.addChild(root_0, not25.getTree());
                        }
                        break;
                    case 2:
                        this.dbg.enterAlt(2);
                        root_0 = this.adaptor.nil();
                        this.dbg.location(58, 9);
                        // Mirrors the FORALL alternative, with EXISTS as the root.
                        EXISTS26 = (Token) this.match(this.input, EXISTS, FOLLOW_EXISTS_in_quantifier185);
                        if (this.state.failed) {
                            return retval;
                        }

                        if (this.state.backtracking == 0) {
                            EXISTS26_tree = this.adaptor.create(EXISTS26);
                            root_0 = this.adaptor.becomeRoot(EXISTS26_tree, root_0);
                        }

                        this.dbg.location(58, 11);
                        STRING27 = (Token) this.match(this.input, STRING, FOLLOW_STRING_in_quantifier188);
                        if (this.state.failed) {
                            return retval;
                        }

                        if (this.state.backtracking == 0) {
                            STRING27_tree = this.adaptor.create(STRING27);
                            this.adaptor.addChild(root_0, STRING27_tree);
                        }

                        this.dbg.location(58, 21);
                        char_literal28 = (Token) this.match(this.input, T__18, FOLLOW_18_in_quantifier190);
                        if (this.state.failed) {
                            return retval;
                        }

                        this.dbg.location(58, 23);
                        this.pushFollow(FOLLOW_not_in_quantifier193);
                        not29 = this.not();
                        --this.state._fsp;
                        if (this.state.failed) {
                            return retval;
                        }

                        if (this.state.backtracking == 0) {
                            this.adaptor.addChild(root_0, not29.getTree());
                        }
                        break;
                    case 3:
                        this.dbg.enterAlt(3);
                        root_0 = this.adaptor.nil();
                        this.dbg.location(59, 3);
                        this.pushFollow(FOLLOW_atom_in_quantifier200);
                        // For neither quantifier, the atom tree is passed through the nil root
                        // unchanged.
                        atom30 = this.atom();
                        --this.state._fsp;
                        if (this.state.failed) {
                            return retval;
                        }

                        if (this.state.backtracking == 0) {
                            this.adaptor.addChild(root_0, atom30.getTree());
                        }
                        break;
                    default:
                        break;
                }

                retval.stop = this.input.LT(-1);
                if (this.state.backtracking == 0) {
                    retval.tree = this.adaptor.rulePostProcessing(root_0);
                    this.adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
                }
            } catch (RecognitionException re) {
                throw re;
            }

            this.dbg.location(60, 1);
            return retval;
        } finally {
            this.dbg.exitRule(this.getGrammarFileName(), "quantifier");
            this.decRuleLevel();
            if (this.getRuleLevel() == 0) {
                this.dbg.terminate();
            }

        }
    }

    public static class atom_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return this.tree;
        }
    }

    /**
     * Parses '(' implies ')' | pred. Both parenthesis tokens are kept as nodes, so a parenthesized
     * formula yields a nil list of three nodes: '(' , the inner tree and ')'. When a parent adds
     * this list its children are spliced in, so an operator over it gets all three. Example: '('
     * STRING OR STRING ')' AND STRING gives AND with children '(' , OR(STRING, STRING), ')' and
     * STRING.
     */
    public final atom_return atom() throws RecognitionException {
        atom_return retval = new atom_return();
        retval.start = this.input.LT(1);
        Object root_0 = null;
        Token char_literal31 = null;
        Token char_literal33 = null;
        implies_return implies32 = null;
        pred_return pred34 = null;
        Object char_literal31_tree = null;
        Object char_literal33_tree = null;

        try {
            this.dbg.enterRule(this.getGrammarFileName(), "atom");
            if (this.getRuleLevel() == 0) {
                this.dbg.commence();
            }

            this.incRuleLevel();
            this.dbg.location(62, 0);

            int alt10 = 2;

            try {
                try {
                    this.dbg.enterDecision(9, decisionCanBacktrack[9]);
                    int LA10_0 = this.input.LA(1);
                    // '(' picks the parenthesized form and STRING picks pred; anything else is
                    // rejected as in not and quantifier.
                    if (LA10_0 == T__15) {
                        alt10 = 1;
                    } else {
                        if (LA10_0 != STRING) {
                            if (this.state.backtracking <= 0) {
                                NoViableAltException nvae = new NoViableAltException("", 9, 0, this.input);
                                this.dbg.recognitionException(nvae);
                                throw nvae;
                            }

                            this.state.failed = true;
                            return retval;
                        }

                        alt10 = 2;
                    }
                } finally {
                    this.dbg.exitDecision(9);
                }

                switch (alt10) {
                    case 1:
                        this.dbg.enterAlt(1);
                        root_0 = this.adaptor.nil();
                        this.dbg.location(62, 8);
                        // The opening parenthesis is matched and also turned into a child node,
                        // unlike the '(' in pred.
                        char_literal31 = (Token) this.match(this.input, T__15, FOLLOW_15_in_atom210);
                        if (this.state.failed) {
                            return retval;
                        }

                        if (this.state.backtracking == 0) {
                            char_literal31_tree = this.adaptor.create(char_literal31);
                            this.adaptor.addChild(root_0, char_literal31_tree);
                        }

                        this.dbg.location(62, 12);
                        this.pushFollow(FOLLOW_implies_in_atom212);
                        // Inside parentheses the full implies level is allowed again. This is how
                        // binary formulas get into quantifier bodies and NOT operands.
                        implies32 = this.implies();
                        --this.state._fsp;
                        if (this.state.failed) {
                            return retval;
                        }

                        if (this.state.backtracking == 0) {
                            this.adaptor.addChild(root_0, implies32.getTree());
                        }

                        this.dbg.location(62, 20);
                        // The closing parenthesis must be the token right after the inner formula,
                        // and it is also kept as a child node.
                        char_literal33 = (Token) this.match(this.input, T__16, FOLLOW_16_in_atom214);
                        if (this.state.failed) {
                            return retval;
                        }

                        if (this.state.backtracking == 0) {
                            char_literal33_tree = this.adaptor.create(char_literal33);
                            this.adaptor.addChild(root_0, char_literal33_tree);
                        }
                        break;
                    case 2:
                        this.dbg.enterAlt(2);
                        root_0 = this.adaptor.nil();
                        this.dbg.location(63, 3);
                        this.pushFollow(FOLLOW_pred_in_atom220);
                        pred34 = this.pred();
                        --this.state._fsp;
                        if (this.state.failed) {
                            return retval;
                        }

                        if (this.state.backtracking == 0) {
                            this.adaptor.addChild(root_0, pred34.getTree());
                        }
                        break;
                    default:
                        break;
                }

                // With three children the nil root is not collapsed, so the parenthesized form
                // returns a nil list; the pred form collapses to pred's tree.
                retval.stop = this.input.LT(-1);
                if (this.state.backtracking == 0) {
                    retval.tree = this.adaptor.rulePostProcessing(root_0);
                    this.adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
                }
            } catch (RecognitionException re) {
                throw re;
            }

            this.dbg.location(64, 1);
            return retval;
        } finally {
            this.dbg.exitRule(this.getGrammarFileName(), "atom");
            this.decRuleLevel();
            if (this.getRuleLevel() == 0) {
                this.dbg.terminate();
            }

        }
    }

    public static class pred_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return this.tree;
        }
    }

    /**
     * Parses STRING ('(' pred (',' pred)* ')')?: a name with an optional argument list whose
     * arguments are themselves preds, not full formulas. Without arguments the tree is the STRING
     * node alone. With arguments the ')' token becomes the root, with the name and then each
     * argument as children, while '(' and ',' leave no nodes: STRING '(' STRING ',' STRING ')'
     * gives ')'(STRING, STRING, STRING).
     */
    public final pred_return pred() throws RecognitionException {
        pred_return retval = new pred_return();
        retval.start = this.input.LT(1);
        Object root_0 = null;
        Token STRING35 = null;
        Token char_literal36 = null;
        Token char_literal38 = null;
        Token char_literal40 = null;
        pred_return pred37 = null;
        pred_return pred39 = null;
        Object STRING35_tree = null;
        Object char_literal36_tree = null;
        Object char_literal38_tree = null;
        Object char_literal40_tree = null;

        try {
            this.dbg.enterRule(this.getGrammarFileName(), "pred");
            if (this.getRuleLevel() == 0) {
                this.dbg.commence();
            }

            this.incRuleLevel();
            this.dbg.location(66, 0);

            try {
                this.dbg.enterAlt(1);
                root_0 = this.adaptor.nil();
                this.dbg.location(66, 8);
                // The name is required, and it becomes the first child of whatever root the rule
                // ends with.
                STRING35 = (Token) this.match(this.input, STRING, FOLLOW_STRING_in_pred230);
                if (this.state.failed) {
                    return retval;
                }

                if (this.state.backtracking == 0) {
                    STRING35_tree = this.adaptor.create(STRING35);
                    this.adaptor.addChild(root_0, STRING35_tree);
                }

                this.dbg.location(66, 15);
                int alt11 = 2;

                try {
                    this.dbg.enterSubRule(11);

                    try {
                        this.dbg.enterDecision(11, decisionCanBacktrack[11]);
                        int LA11_0 = this.input.LA(1);
                        // A '(' right after the name is always taken as the start of an argument
                        // list. There is no way to read it here as a separate parenthesized
                        // formula.
                        if (LA11_0 == T__15) {
                            alt11 = 1;
                        }
                    } finally {
                        this.dbg.exitDecision(11);
                    }

                    switch (alt11) {
                        case 1:
                            this.dbg.enterAlt(1);
                            this.dbg.location(66, 19);
                            // The '(' is matched without creating a node.
                            char_literal36 = (Token) this.match(this.input, T__15, FOLLOW_15_in_pred233);
                            if (this.state.failed) {
                                return retval;
                            }

                            this.dbg.location(66, 21);
                            this.pushFollow(FOLLOW_pred_in_pred236);
                            // The first argument is required, so empty parentheses after a name
                            // make the nested pred's STRING match throw on ')'.
                            pred37 = this.pred();
                            --this.state._fsp;
                            if (this.state.failed) {
                                return retval;
                            }

                            if (this.state.backtracking == 0) {
                                this.adaptor.addChild(root_0, pred37.getTree());
                            }

                            this.dbg.location(66, 26);

                            try {
                                this.dbg.enterSubRule(10);

                                // Further arguments follow while the next token is ','. Each
                                // argument may carry its own argument list, so STRING '(' STRING
                                // '(' STRING ')' ')' nests one ')' node inside another.
                                loop10:
                                while (true) {
                                    int alt12 = 2;

                                    try {
                                        this.dbg.enterDecision(10, decisionCanBacktrack[10]);
                                        int LA12_0 = this.input.LA(1);
                                        if (LA12_0 == T__17) {
                                            alt12 = 1;
                                        }
                                    } finally {
                                        this.dbg.exitDecision(10);
                                    }

                                    switch (alt12) {
                                        case 1:
                                            this.dbg.enterAlt(1);
                                            this.dbg.location(66, 30);
                                            char_literal38 = (Token) this.match(this.input, T__17, FOLLOW_17_in_pred239);
                                            if (this.state.failed) {
                                                return retval;
                                            }

                                            this.dbg.location(66, 32);
                                            this.pushFollow(FOLLOW_pred_in_pred242);
                                            pred39 = this.pred();
                                            --this.state._fsp;
                                            if (this.state.failed) {
                                                return retval;
                                            }

                                            if (this.state.backtracking == 0) {
                                                this.adaptor.addChild(root_0, pred39.getTree());
                                            }
                                            break;
                                        default:
                                            break loop10;
                                    }
                                }
                            } finally {
                                this.dbg.exitSubRule(10);
                            }

                            this.dbg.location(66, 41);
                            // The closing ')' must follow the last argument; any other token makes
                            // match throw.
                            char_literal40 = (Token) this.match(this.input, T__16, FOLLOW_16_in_pred245);
                            if (this.state.failed) {
                                return retval;
                            }

                            if (this.state.backtracking == 0) {
                                char_literal40_tree = this.adaptor.create(char_literal40);
                                // The ')' node becomes the root over the name and arguments
                                // collected so far; becomeRoot moves the nil root's children under
                                // it.
                                root_0 = this.adaptor.becomeRoot(char_literal40_tree, root_0);
                            }
                            break;
                        default:
                            break;
                    }
                } finally {
                    this.dbg.exitSubRule(11);
                }

                retval.stop = this.input.LT(-1);
                if (this.state.backtracking == 0) {
                    // Without arguments the nil root holds only the STRING node and collapses to
                    // it. With arguments the root is already ')' and is returned as built.
                    retval.tree = this.adaptor.rulePostProcessing(root_0);
                    this.adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
                }
            } catch (RecognitionException re) {
                throw re;
            }

            this.dbg.location(67, 1);
            return retval;
        } finally {
            this.dbg.exitRule(this.getGrammarFileName(), "pred");
            this.decRuleLevel();
            if (this.getRuleLevel() == 0) {
                this.dbg.terminate();
            }

        }
    }

    /**
     * Follow sets: each BitSet marks, by token type, the tokens that may come right after the
     * element named in the constant within the named rule. pushFollow stacks them while a sub-rule
     * runs, and match receives the one for the token it matches.
     */
    public static final BitSet FOLLOW_exps_in_seq38 = new BitSet(new long[]{8192L});
    public static final BitSet FOLLOW_TURNSTILE_in_seq41 = new BitSet(new long[]{38080L});
    public static final BitSet FOLLOW_implies_in_seq44 = new BitSet(new long[]{2L});
    /**
     * A number right after FOLLOW_ names a literal token type, so FOLLOW_17_in_exps58 is the set
     * passed when matching the ',' in exps.
     */
    public static final BitSet FOLLOW_implies_in_exps55 = new BitSet(new long[]{131074L});
    public static final BitSet FOLLOW_17_in_exps58 = new BitSet(new long[]{38080L});
    public static final BitSet FOLLOW_implies_in_exps61 = new BitSet(new long[]{131074L});
    public static final BitSet FOLLOW_or_in_implies73 = new BitSet(new long[]{258L});
    public static final BitSet FOLLOW_IMPLIES_in_implies76 = new BitSet(new long[]{38080L});
    public static final BitSet FOLLOW_implies_in_implies79 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_and_in_or93 = new BitSet(new long[]{2050L});
    public static final BitSet FOLLOW_OR_in_or96 = new BitSet(new long[]{38080L});
    public static final BitSet FOLLOW_or_in_or99 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_equals_in_and111 = new BitSet(new long[]{18L});
    public static final BitSet FOLLOW_AND_in_and114 = new BitSet(new long[]{38080L});
    public static final BitSet FOLLOW_and_in_and117 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_not_in_equals130 = new BitSet(new long[]{34L});
    public static final BitSet FOLLOW_EQUALS_in_equals133 = new BitSet(new long[]{38080L});
    public static final BitSet FOLLOW_not_in_equals136 = new BitSet(new long[]{2L});
    /**
     * Every set used after a token that must be followed by a formula holds the same value: after
     * TURNSTILE, ',' in exps, IMPLIES, OR, AND, EQUALS, NOT, '.' and the '(' in atom.
     */
    public static final BitSet FOLLOW_NOT_in_not150 = new BitSet(new long[]{38080L});
    public static final BitSet FOLLOW_not_in_not153 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_quantifier_in_not160 = new BitSet(new long[]{2L});
    /**
     * This set holds the same value as the sets after '(' and ',' in pred, matching the grammar,
     * which requires a STRING in each of those places.
     */
    public static final BitSet FOLLOW_FORALL_in_quantifier171 = new BitSet(new long[]{4096L});
    public static final BitSet FOLLOW_STRING_in_quantifier174 = new BitSet(new long[]{262144L});
    public static final BitSet FOLLOW_18_in_quantifier176 = new BitSet(new long[]{38080L});
    public static final BitSet FOLLOW_not_in_quantifier179 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_EXISTS_in_quantifier185 = new BitSet(new long[]{4096L});
    public static final BitSet FOLLOW_STRING_in_quantifier188 = new BitSet(new long[]{262144L});
    public static final BitSet FOLLOW_18_in_quantifier190 = new BitSet(new long[]{38080L});
    public static final BitSet FOLLOW_not_in_quantifier193 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_atom_in_quantifier200 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_15_in_atom210 = new BitSet(new long[]{38080L});
    public static final BitSet FOLLOW_implies_in_atom212 = new BitSet(new long[]{65536L});
    public static final BitSet FOLLOW_16_in_atom214 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_pred_in_atom220 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_STRING_in_pred230 = new BitSet(new long[]{32770L});
    public static final BitSet FOLLOW_15_in_pred233 = new BitSet(new long[]{4096L});
    public static final BitSet FOLLOW_pred_in_pred236 = new BitSet(new long[]{196608L});
    public static final BitSet FOLLOW_17_in_pred239 = new BitSet(new long[]{4096L});
    public static final BitSet FOLLOW_pred_in_pred242 = new BitSet(new long[]{196608L});
    public static final BitSet FOLLOW_16_in_pred245 = new BitSet(new long[]{2L});

}
