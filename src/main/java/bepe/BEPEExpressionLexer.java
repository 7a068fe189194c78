/*
 * Turns an expression string into the token stream that BEPEExpressionParser reads, one token per
 * call to mTokens. The first character decides the kind of token: a run of letters, digits and '?'
 * becomes STRING, a run of white space becomes WS, and anything else is tried against the symbol
 * table in array order. A character that fits none of these raises NoViableAltException.
 */
package bepe;

import org.antlr.runtime.CharStream;
import org.antlr.runtime.Lexer;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;

/**
 * Splits an expression into the tokens that BEPEExpressionParser reads. The callers have already
 * rewritten the Unicode symbols into their ASCII forms. White space goes on the hidden channel.
 */
public class BEPEExpressionLexer extends Lexer {

    /**
     * Two-character symbols come before the one-character symbols that they begin with.
     */
    private static final String[] symbols = new String[]{"|-", "->", "-/", "-]", "&", "=", "!", "|", "(", ")", ",", "."};
    /**
     * Parallel to symbols by index, so symbols[i] yields symbolTypes[i]. For example "-/" at index
     * 2 gives FORALL and "(" at index 8 gives T__15; reordering one array without the other
     * mislabels tokens.
     */
    private static final int[] symbolTypes = new int[]{BEPEExpressionParser.TURNSTILE, BEPEExpressionParser.IMPLIES,
            BEPEExpressionParser.FORALL, BEPEExpressionParser.EXISTS, BEPEExpressionParser.AND,
            BEPEExpressionParser.EQUALS, BEPEExpressionParser.NOT, BEPEExpressionParser.OR, BEPEExpressionParser.T__15,
            BEPEExpressionParser.T__16, BEPEExpressionParser.T__17, BEPEExpressionParser.T__18};

    public BEPEExpressionLexer(CharStream input) {
        super(input);
    }

    public String getGrammarFileName() {
        return "BEPEExpression.g";
    }

    public void mTokens() throws RecognitionException {
        int c = this.input.LA(1);
        if (isStringChar(c)) {
            // A do-while fits because the first character is already known to qualify, and the run
            // is greedy, so "x1?" is one STRING.
            do {
                this.input.consume();
            } while (isStringChar(this.input.LA(1)));
            this.state.type = BEPEExpressionParser.STRING;
        } else if (isWhiteSpace(c)) {
            do {
                this.input.consume();
            } while (isWhiteSpace(this.input.LA(1)));
            this.state.type = BEPEExpressionParser.WS;
            // Hidden-channel tokens never reach the parser, so spacing between symbols has no
            // effect on parsing.
            this.state.channel = Token.HIDDEN_CHANNEL;
        } else {
            // The first match wins, so "|-P" becomes TURNSTILE and not OR followed by a stray '-'.
            for (int i = 0; i < symbols.length; i++) {
                if (startsHere(symbols[i])) {
                    this.match(symbols[i]);
                    this.state.type = symbolTypes[i];
                    return;
                }
            }
            throw new NoViableAltException("", 0, 0, this.input);
        }
    }

    /**
     * Only looks ahead and never consumes, so a partial match such as '-' followed by 'x' leaves
     * the input unchanged for the next candidate.
     */
    private boolean startsHere(String symbol) {
        for (int i = 0; i < symbol.length(); i++) {
            if (this.input.LA(i + 1) != symbol.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isStringChar(int c) {
        // '?' counts as a string character, so templates such as P(?) or ?=a lex as ordinary
        // STRING tokens.
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '?';
    }

    private static boolean isWhiteSpace(int c) {
        return c == ' ' || c == '\t' || c == '\r' || c == '\n';
    }
}
