/*
 * Builds and prints logic formulas as a binary tree: each node holds an operator or atom in root,
 * up to two children, and a flag for printing in parentheses. parse replaces the display symbols
 * with ASCII tokens and runs the ANTLR parser. The tree constructor then walks the resulting
 * CommonTree, creating Predicate nodes wherever a child's text is ). The not, and, or and implies
 * builders wrap existing trees and set parentheses from the precedence table, so toString prints
 * each formula without ambiguity. canPlugIn and plugIn check for and rename a symbol throughout a
 * tree.
 */
package bepe;

import java.io.Serializable;
import java.util.List;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CharStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenRewriteStream;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeAdaptor;
import org.antlr.runtime.tree.TreeAdaptor;

public class Expression implements Serializable {
    /**
     * Display characters for the connectives; parse rewrites them to the grammar's ASCII tokens,
     * and the tree constructor maps those tokens back.
     */
    public static final char TOPc = (char)0x22A4;
    public static final char BOTTOMc = (char)0x22A5;
    public static final char TURNSTILEc = (char)0x22A2;
    public static final char NOTc = (char)0x00AC;
    public static final char ANDc = (char)0x2227;
    public static final char ORc = (char)0x2228;
    public static final char IMPLIESc = (char)0x2192;
    public static final char FORALLc = (char)0x2200;
    public static final char EXISTSc = (char)0x2203;
    /**
     * A predicate node has ) as its root; the tree constructor and parse build Predicate objects
     * for such nodes.
     */
    public static final char PREDc = ')';
    public static final char EQUALSc = '=';

    public static final String TOP = Character.toString(TOPc);
    public static final String BOTTOM = Character.toString(BOTTOMc);

    public static final String TURNSTILE = Character.toString(TURNSTILEc);

    public static final String NOT = Character.toString(NOTc);
    public static final String AND = Character.toString(ANDc);
    public static final String OR = Character.toString(ORc);
    public static final String IMPLIES = Character.toString(IMPLIESc);
    public static final String FORALL = Character.toString(FORALLc);
    public static final String EXISTS = Character.toString(EXISTSc);
    public static final String PRED = ")";
    public static final String EQUALS = "=";

    /**
     * Index gives binding strength, and a lower index binds more loosely: IMPLIES at 0 is the
     * loosest and EXISTS at 6 the tightest. getPrecedence returns the index and isOp tests
     * membership.
     */
    public static final String[] precedence = {IMPLIES, OR, AND, EQUALS, NOT, FORALL, EXISTS};
    /**
     * One shared instance; calling setLeft, setRight or setParens on it changes it for every user.
     */
    public static final Expression BOTTOMexp = new Expression(BOTTOM);

    /**
     * Operator symbol for inner nodes, or the atom text for leaves.
     */
    private String root = "";
    private Expression left = null;
    private Expression right = null;
    /**
     * When true, toString wraps this node in parentheses; the builders set it from precedence.
     */
    private boolean parens = false;

    public Expression(char c){
        root = Character.toString(c);
    }

    public Expression(char c, boolean p){
        root = Character.toString(c);
        parens = p;
    }

    public Expression(String s){
        root = s;
    }

    public Expression(String s, Expression l, Expression r, boolean p){
        root = s;
        left = l;
        right = r;
        parens = p;
    }

    /**
     * Maps the grammar's ASCII operators back to display symbols and then reads the children in
     * order. A ( child is followed by the inner formula and a closing token, so the next operand
     * starts three places on. For children (, X, ), Y the left operand is X with parens set and
     * the right operand is Y. For quantifiers, left holds the variable and right holds the body.
     */
    public Expression(CommonTree tree){
        if(tree.getText().equals("!")){
            root = NOT;
        }else if(tree.getText().equals("&")){
            root = AND;
        }else if(tree.getText().equals("|")){
            root = OR;
        }else if(tree.getText().equals("->")){
            root = IMPLIES;
        }else if(tree.getText().equals("-/")){
            root = FORALL;
        }else if(tree.getText().equals("-]")){
            root = EXISTS;
        }else{
            root = tree.getText();
        }

        List<CommonTree> kids = tree.getChildren();

        //if there are no actual children stop now
        if(kids == null || kids.isEmpty()){
            return;
        }

        int currToken = 0;

        //check for parentheses
        if(kids.get(currToken).getText().equals("(")){
            left = new Expression(kids.get(currToken + 1));
            left.parens = true;
            currToken += 3;
        }else if(kids.get(currToken).getText().equals(")")){
            left = new Predicate(kids.get(currToken));
            currToken += 1;
        }else{
            left = new Expression(kids.get(currToken));
            currToken += 1;
        }

        //if there are no more children then this is a unary expression
        if(kids.size() <= currToken){
            return;
        }

        //check for parentheses
        if(kids.get(currToken).getText().equals("(")){
            right = new Expression(kids.get(currToken + 1));
            right.parens = true;
        }else if(kids.get(currToken).getText().equals(")")){
            right = new Predicate(kids.get(currToken));
        }else{
            right = new Expression(kids.get(currToken));
        }
    }

    /**
     * Returns -1 for atoms and predicates, which the builders treat as never needing parentheses.
     */
    public int getPrecedence(String op){
        for(int i = 0; i < precedence.length; i++){
            if(op.equals(precedence[i])){
                return i;
            }
        }
        return -1;
    }

    public Expression getLeft(){
        return left;
    }

    public void setLeft(Expression l){
        left = l;
    }

    public Expression getRight(){
        return right;
    }

    public void setRight(Expression r){
        right = r;
    }

    public void setParens(boolean p){
        parens = p;
    }

    public Expression clone(){
        Expression l = null;
        Expression r = null;
        if(left != null) l = left.clone();
        if(right != null) r = right.clone();
        return new Expression(root, l, r, parens);
    }

    /**
     * True for any root in the precedence table, so EQUALS counts as an operator and PRED does
     * not.
     */
    public boolean isNotSimple(){
        return isOp(root);
    }

    public boolean isBottom(){
        return root.equals(BOTTOM);
    }

    public boolean isNot(){
        return root.equals(NOT);
    }

    public boolean isAnd(){
        return root.equals(AND);
    }

    public boolean isOr(){
        return root.equals(OR);
    }

    public boolean isImplies(){
        return root.equals(IMPLIES);
    }

    public boolean isForall(){
        return root.equals(FORALL);
    }

    public boolean isExists(){
        return root.equals(EXISTS);
    }

    public boolean isPred(){
        return root.equals(PRED);
    }

    public boolean isEquals(){
        return root.equals(EQUALS);
    }

    public static boolean isOp(String op){
        for(int i = 0; i < precedence.length; i++){
            if(op.equals(precedence[i])){
                return true;
            }
        }
        return false;
    }

     /**
      * Clones this tree so the result shares no nodes with it, and wraps the body in parentheses
      * when its root is an operator: negating a AND b prints the negation of (a AND b).
      */
     public Expression not(){
        Expression newExp = new Expression(Expression.NOT);


        Expression body = this.clone();
        if(body.isNotSimple())
            body.parens = true;

        newExp.left = body;
        return newExp;
     }

     /**
      * Clones the left side but uses newRight as given, possibly setting its parens flag. A child
      * whose root is IMPLIES, OR or AND is wrapped: p OR q joined with r prints (p OR q) AND r,
      * while a NOT or quantifier child stays bare.
      */
     public Expression and(Expression newRight){
        Expression newExp = new Expression(Expression.AND);

        int andPrec = getPrecedence(AND);
        int lPrec = getPrecedence(root);
        int rPrec = getPrecedence(newRight.root);

        Expression newLeft = this.clone();

        if(andPrec >= lPrec && lPrec >= 0){
            newLeft.parens = true;
        }

        if(andPrec >= rPrec && rPrec >= 0){
            newRight.parens = true;
        }

        newExp.left = newLeft;
        newExp.right = newRight;

        return newExp;
     }

    /**
     * Unlike and, uses this and e themselves as the children and may set parens on both. IMPLIES
     * and OR children are wrapped, while an AND child, at index 2 above OR's 1, stays bare.
     */
    public Expression or(Expression e){
        Expression newExp = new Expression(Expression.OR);

        int orPrec = getPrecedence(OR);
        int lPrec = isOp(root)?getPrecedence(root):-1;
        int rPrec = isOp(e.root)?getPrecedence(e.root):-1;

        if(orPrec >= lPrec && lPrec >= 0){
            parens = true;
        }

        if(orPrec >= rPrec && rPrec >= 0){
            e.parens = true;
        }

        newExp.left = this;
        newExp.right = e;
        
        return newExp;
    }

     /**
      * Only an IMPLIES left side is wrapped, since IMPLIES binds loosest. The right side is used
      * as given, so chains nest to the right and p IMPLIES q used as the left side prints with
      * parentheses.
      */
     public Expression implies(Expression e){
         Expression newExp = new Expression(Expression.IMPLIES);
         
         Expression newLeft = this.clone();
         if(newLeft.isImplies()){
             newLeft.parens = true;
         }

         newExp.left = newLeft;
         newExp.right = e;
         
         return newExp;
    }

    /**
     * True only when no node in the tree has newV as its root.
     */
    public boolean canPlugIn(String newV){
        if(root.equals(newV)){
            return false;
        }

        boolean canLeft = true;
        boolean canRight = true;

        if(left != null){
            canLeft = left.canPlugIn(newV);
        }

        if(right != null){
            canRight = right.canPlugIn(newV);
        }

        if(canLeft && canRight)
            return true;

        return false;
    }

    /**
     * Builds a new tree in which each node whose root equals oldV gets root newV. Children keep
     * their parens flags from the originals, while the returned top node starts with parens false.
     */
    public Expression plugIn(String oldV, String newV){
        Expression newExp;

        if(root.equals(oldV)){
            newExp = new Expression(newV);
        }else{
            newExp = new Expression(root);
        }

        if(left != null){
            newExp.left = left.plugIn(oldV,newV);
            if(left.parens){
                newExp.left.parens = true;
            }
        }

        if(right != null){
            newExp.right = right.plugIn(oldV,newV);
            if(right.parens){
                newExp.right.parens = true;
            }
        }

        return newExp;
   }

    @Override
     public String toString(){
        String binaryOpRegex = "[" + AND + OR + IMPLIES + EQUALS + "]";
        if(root.matches(binaryOpRegex)){

            if(parens){
                return "(" + left + root + right + ")";
            }else{
                return left + root + right;
            }
        }

        String unaryOpRegex = "[" + NOT + "]";
        if(root.matches(unaryOpRegex)){
            if(parens){
                return "(" + root + left + ")";
            }else{
                return root + left;
            }
        }else{
            //root == FORALL or EXISTS
            String quantOpRegex = "[" + FORALL + EXISTS + "]";
            if(root.matches(quantOpRegex)){
                if(parens){
                    return "(" + root + left + "." + right + ")";
                }else{
                    return root + left + "." + right;
                }
            }
        }
        return root;
     }
    
    /**
     * Compares structure recursively: for operators, the roots must match, the left subtrees must
     * be equal, and the right subtrees must be equal or both null. Leaves match on root alone.
     */
    public boolean equals(Expression e){
        if(root.equals(e.root)){
            if(isOp(root)){
                return (left.equals(e.left) && (right == e.right || right.equals(e.right)));
            }else{
                return true;
            }
        }
        return false;
    }

    /**
     * Makes the parser build CommonTree nodes, which the tree constructor reads.
     */
    static final TreeAdaptor adaptor = new CommonTreeAdaptor() {
        public Object create(Token payload){
            return new CommonTree(payload);
        }
    };

      /**
       * Removes all whitespace, swaps display symbols for the grammar's tokens, and starts parsing
       * at the implies rule. A syntax error becomes InvalidInputException carrying the parser's
       * message. A top node whose text is ) yields a Predicate; anything else yields an
       * Expression.
       */
      public static Expression parse(String str)throws InvalidInputException{
          String exp = str.replaceAll("\\s+","");
          exp = exp.replace(NOTc, '!');
          exp = exp.replace(ANDc, '&');
          exp = exp.replace(ORc, '|');
          exp = exp.replace(IMPLIES, "->");
          exp = exp.replace(FORALL, "-/");
          exp = exp.replace(EXISTS, "-]");
          CharStream cs = new ANTLRStringStream(exp);
          BEPEExpressionLexer lexer = new BEPEExpressionLexer(cs);
          TokenRewriteStream tokens = new TokenRewriteStream(lexer);
          BEPEExpressionParser parser = new BEPEExpressionParser(tokens);
          parser.setTreeAdaptor(adaptor);
          BEPEExpressionParser.implies_return ret;
          try{
              ret = parser.implies();
          }catch(RecognitionException e){
              throw new InvalidInputException(parser.getErrorMessage(e,parser.getTokenNames()));
          }
          CommonTree tree = (CommonTree)ret.getTree();
          
          if(tree.getText().equals(")")){
              return new Predicate(tree);
          }else{
              return new Expression(tree);
          }
      }
}
