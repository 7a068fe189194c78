package bepe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CharStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenRewriteStream;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeAdaptor;
import org.antlr.runtime.tree.TreeAdaptor;

/** An implementation of a Fitch-style proof. */
public class Proof extends Transition implements Serializable
{
	// The list of assumptions of the proof.
	private ArrayList<Expression> assumptions = new ArrayList<Expression>();
	// The goal/conclusion of the proof.
	private Expression conclusion;
	// The list of lines or proofs contained within this proof.
	private LinkedList<Transition> lines = new LinkedList<Transition>();
	// The first line number for this proof.
	private int firstLine; 
	// The last line number of this proof.
	private int lastLine; 
	
	// A list of all steps taken.
	private LinkedList<Step> steps = new LinkedList<Step>(); 
	
	/** An action that has been executed along with a record of what happened. */
	public class Step implements Serializable
	{
		/**
		 * The lines undo must remove; a subproof appears as a single entry.
		 */
		LinkedList<Transition> addedLines; // The lines added to the proof.
		/**
		 * The line whose justification and ingredients undo clears; null for addLine.
		 */
		Transition justifiedLine; // The line that was justified.
		
		/** Constructor for a step. */
		public Step(LinkedList<Transition> addedLines, Transition justifiedLine)
		{
			this.addedLines = addedLines;
			this.justifiedLine = justifiedLine;
		}
	}
	
	/** Information about a particular line referred to by a line number. */
	public class LineInfo
	{
		/**
		 * Ordered from the proof the search started in down to subProof.
		 */
		public ArrayList<Proof> parents; // The line's parent subproofs (includes itself).
		public Transition line; // The line itself.
		public Proof subProof; // The subproof directly containing the line.
		
		/** Constructor for line info. */
		public LineInfo(ArrayList<Proof> parents, Transition line, Proof subProof)
		{
			this.parents = parents;
			this.line = line;
			this.subProof = subProof;
		}
	}
	
	/** Constructor for a proof that has no assumptions. */
	public Proof(Expression conclusion)
	{
		// The no-premise proof holds a blank then the conclusion, so only one line is numbered and
		// lastLine is 1.
		super(conclusion); // Placeholder for the overall proof.
		this.conclusion = conclusion;
		lines.add(null);
		lines.add(new Transition(conclusion));
		firstLine = 1;
		lastLine = 1;
		
		fixLineNums();
	}
	
	/** Constructor for a proof with one assumption. */
	public Proof(Expression assumption, Expression conclusion)
	{
		super(assumption, "Premise"); // Placeholder for the overall proof.
		this.assumptions.add(assumption);
		this.conclusion = conclusion;
		// Layout is premise, blank, conclusion: lines 1 and 2, with the blank marking the gap
		// still to be proved.
		lines.add(new Transition(assumption, "Premise"));
		lines.add(null);
		lines.add(new Transition(conclusion));
		firstLine = 1;
		lastLine = 2;
		
		fixScopes();
	}
	
	/** Constructor for a proof with multiple assumptions. */
	public Proof(ArrayList<Expression> premises, Expression c)
	{
		super(premises.get(0), "Premise"); // Placeholder for the overall proof.
		this.assumptions = premises;
		this.conclusion = c;
		for (Expression assumption : assumptions)
			lines.add(new Transition(assumption, "Premise"));
		lines.add(null);
		lines.add(new Transition(conclusion));
		firstLine = 1;
		// This counts the blank slot too (two premises give 4), but the first getLineInfo call in
		// fixScopes renumbers and lastLine drops to 3 before the loop bound is checked again.
		lastLine = firstLine + lines.size() - 1;
	
		fixScopes();
	}
	
	/** Constructor for a proof that has one given result at the end. */
	public Proof(Expression exp, String justification, Expression c)
	{
		super(exp, justification);
		this.assumptions.add(exp);
		this.conclusion = c;
		// Used for subproofs: the opening line carries the given justification, such as Assumption
		// or Fresh Variable, followed by a blank and the goal c.
		lines.add(new Transition(exp, justification));
		lines.add(null);
		lines.add(new Transition(c));
		firstLine = 1;
		lastLine = 2;

		fixScopes();
	}
	
	/** Makes a new proof from an input sequent string. */
	public static Proof newProof(String input) throws InvalidInputException
	{
		CommonTree tree = null;
		Expression conclusion;
		ArrayList<Expression> premises = new ArrayList<Expression>();
		Expression p;
		
		tree = getParseTree(input);
		List<CommonTree> kids = tree.getChildren();
		
		// A sequent with no children, or a root other than the turnstile, yields null rather than
		// an exception.
		if (kids == null || kids.isEmpty())
			return null;
		
		if (tree.getText().equals("|-"))
		{
			int currIndex = 0;
			CommonTree kid;
			
			// A '(' child starts a three-child group '(', item, ')'. If that group is the last
			// three children it is the conclusion, so the premise loop stops before it. Example:
			// [A, (, C, )] gives endPrem 1, premise A and conclusion C; [A, (, B, ), C] gives
			// premises A and B with conclusion C.
			int endPrem = kids.size() - 1;
			if (kids.size() >= 3 && kids.get(kids.size() - 3).getText().equals("("))
				endPrem -= 2;
			
			// Parse the list of premises.
			for(; currIndex < endPrem; currIndex++)
			{
				kid = kids.get(currIndex);
				if (kid.getText().equals("("))
				{
					kid = kids.get(currIndex + 1);
					// Skips past the item and its ')'; the loop's increment then moves past the
					// whole group.
					currIndex += 2;
				}
				
				if (kid.getText().equals(")"))
				{
					p = new Predicate(kid);
					premises.add(p);
				}
				else
				{
					p = new Expression(kid);
					premises.add(p);
				}
			}
			if (kids.get(currIndex).getText().equals("("))
				currIndex++;
			
			// Parse the conclusion.
			if (kids.get(currIndex).getText().equals(")"))
				conclusion = new Predicate(kids.get(currIndex));
			else
				conclusion = new Expression(kids.get(currIndex));
			
			// The constructor is picked by premise count so each produces its own layout.
			if (premises.isEmpty())
				return new Proof(conclusion);
			else if (premises.size() == 1)
				return new Proof(premises.get(0), conclusion);
			else
				return new Proof(premises, conclusion);
		}
		return null;
	}

	// Tree whose nodes are CommonTrees instead of Objects.
	final static TreeAdaptor adaptor = new CommonTreeAdaptor() 
	{
		@Override
		public Object create(Token payload) 
		{
			// Building every node as a CommonTree is what lets getParseTree and newProof cast the
			// tree and its children to CommonTree.
			return new CommonTree(payload);
		}
	};
	
	/** Converts an input string into an AST for a predicate or an expression. */
	public static CommonTree getParseTree(String str) throws InvalidInputException
	{
		// Make replacements for common logical symbols.
		String exp = str.replace(Expression.NOTc, '!');
		// Unicode connectives are rewritten into the ASCII forms the grammar reads before lexing.
		exp = exp.replace(Expression.ANDc, '&');
		exp = exp.replace(Expression.ORc, '|');
		exp = exp.replace(Expression.IMPLIES, "->");
		exp = exp.replace(Expression.FORALL, "-/");
		exp = exp.replace(Expression.EXISTS, "-]");
		exp = exp.replace(Expression.TURNSTILE, "|-");
		
		CharStream cs = new ANTLRStringStream(exp);
		BEPEExpressionLexer lexer = new BEPEExpressionLexer(cs);
		TokenRewriteStream tokens = new TokenRewriteStream(lexer);
		BEPEExpressionParser parser = new BEPEExpressionParser(tokens);
		parser.setTreeAdaptor(adaptor);
		
		BEPEExpressionParser.seq_return ret = null;
		
		try 
		{
			ret = parser.seq();
		} 
		catch (RecognitionException e) 
		{
			// Parse failures surface as InvalidInputException carrying the parser's own message.
			throw new InvalidInputException(parser.getErrorMessage(e, parser.getTokenNames()));
		}
		
		return (CommonTree) ret.getTree();
	}
	
	/** Returns true if this proof contains a "..." as a line. */
	public boolean getOpen()
	{
		// Only this list is checked, not nested subproofs.
		return lines.contains(null);
	}
	
	/** Closes this proof. */
	public void close()
	{
		boolean repeat = true;
		
		while(repeat)
		{
			// LinkedList.remove drops one null per call and reports whether it found one; only
			// this list is closed, and nested subproofs keep their blanks.
			repeat = lines.remove(null);
		}
	}
	
	/** Undoes the last step that was applied. */
	public void undo()
	{
		// Only this list is popped: a step made inside a subproof is the same Step object, also
		// kept in that subproof's list.
		Step step = steps.pollLast();
		
		if (step == null)
			return;
		
		// Clear the justification.
		if (step.justifiedLine != null)
		{
			step.justifiedLine.justification = null;
			step.justifiedLine.expIngredients = new ArrayList<Transition>();
		}
		// Remove the added lines.
		for (Transition t : step.addedLines)
		{
			removeLine(t);
		}
		fixLineNums();
		
		// Insert a "..." if needed.
		if (step.justifiedLine != null)
		{
			// With the added lines gone the justified line is open again, so a blank is restored
			// above it unless one is already there; a line at index 0 always gets one.
			LineInfo info = getLineInfo(step.justifiedLine.lineNum);
			Proof subProof = info.subProof;
			int index = subProof.lines.indexOf(step.justifiedLine);
			if ((index > 0 && subProof.lines.get(index - 1) != null) || index == 0)
				subProof.lines.add(index, null);
		}
		
		fixScopes();
	}

	/** Removes a line. Returns true if successful. */
	private boolean removeLine(Transition trans)
	{
		boolean removed = lines.remove(trans);
		if (removed)
		{
			// Removing a line can leave two blanks side by side; the first such pair is collapsed
			// to one.
			Transition previous = lines.get(0);
			for (int i = 1; i < lines.size(); i++)
			{
				if (lines.get(i) == null && previous == null)
				{
					lines.remove(i);
					break;
				}
				previous = lines.get(i);
			}
			return true;
		}
		// Not found at this level, so each subproof is searched, stopping at the first that
		// removes it.
		for (Transition t : lines)
		{
			if (t instanceof Proof)
			{
				removed = ((Proof) t).removeLine(trans);
				if (removed)
					return true;
			}
		}
		return false;
	}
	
	/** Removes a blank line placed before the given line. Returns true if successful. */
	public boolean removeBlank(Transition line)
	{
		// Only this proof's own list is searched, so a line held in a subproof returns false;
		// callers then retry on the subproof from getLineInfo.
		int index = lines.indexOf(line);
		if (index >= 0)
		{
			if (lines.get(index - 1) == null)
			{
				lines.remove(index - 1); // Removes the blank.
				return true;
			}
		}
		return false;
	}
	
	/** Returns the number of lines in the proof. */
	public int getNumLines()
	{
		// Blanks are not counted; subproofs add their own line counts.
		int numLines = 0;
		for (Transition t : lines)
		{
			if (t instanceof Proof)
				numLines += ((Proof) t).getNumLines();
			else if (t != null)
				numLines++;
		}
		return numLines;
	}
	
	/** Returns the index of a line from the list of lines. Returns -1 if not found. */
	public int getIndex(Transition trans)
	{
		// Blank slots count toward the position; subproofs are not searched.
		int i = 0;
		for (Transition t : lines)
		{
			if (t != null && t.equals(trans))
				return i;
			i++;
		}
		return -1;
	}
	
	/** Returns the line for the corresponding line number, or null if the line does not exist. */
	public Transition getLine(int n)
	{
		fixLineNums();
		// Numbers rise through the list, so the first subproof whose lastLine reaches n must
		// contain n. Returns null for a number past the end.
		for (Transition t : lines)
		{
			if (t instanceof Proof && ((Proof) t).lastLine >= n)
			{
				return ((Proof) t).getLine(n);
			}
			else if (t != null && t.lineNum == n)
				return t;
		}
		return null;
	}
	
	/** Returns a LineInfo object with information on the given line number. */
	public LineInfo getLineInfo(int n)
	{
		// parents runs from this proof down to the subproof that directly holds the line, so its
		// size minus one is the nesting depth. Returns null when no line has number n.
		LineInfo info = new LineInfo(new ArrayList<Proof>(), null, null);
		
		fixLineNums();
		for (Transition t : lines)
		{
			if (t instanceof Proof && ((Proof) t).lastLine >= n)
			{
				// Search sub-proof.
				info.parents.add(this);
				// The recursion will handle adding the rest of the parents to the list.
				LineInfo i = ((Proof) t).getLineInfo(n);
				info.parents.addAll(i.parents);
				info.line = i.line;
				info.subProof = i.subProof;
				return info;
			}
			else if (t != null && t.lineNum == n)
			{
				info.subProof = this;
				info.parents.add(this);
				info.line = t;
				return info;
			}
		}
		return null;
	}

	/** 
	 * Returns the line if a result line exists with ingredient referencing from the given line. 
	 * If the given line is null, it will return the first existing line that has the given
	 * expression as a result. 
	 * */
	public Transition lineExists(Expression e, Transition line)
	{
		// First look for any lines in the line's scope that match.
		if (line != null && line.scope != null)
		{
			// The line's scope holds only earlier lines it may cite, so a match there is
			// preferred.
			for (Transition t : line.scope)
			{
				if (t.result.equals(e))
					return t;
			}
		}
		// A subproof is searched in place; when it holds no match the later lines here are checked.
		for (Transition t : lines)
		{
			if (t instanceof Proof)
			{
				Transition found = ((Proof) t).lineExists(e, line);
				if (found != null)
					return found;
			}
			else if (t != null && t.result.equals(e))
				return t;
		}
		return null;
	}
	
	/** 
	 * Counts the lines as they appear so we can adjust the line numbers of each line accordingly.
	 */
	private void fixLineNums()
	{
		// Blanks take no number and a subproof's lines continue the count. Example: firstLine 1
		// and [P, ..., Sub(2 lines), Q] give P=1, Sub 2-3, Q=4 and lastLine 4. An all-blank list
		// ends with lastLine = firstLine - 1.
		int currLine = firstLine;
		for (Transition t : lines)
		{
			if (t instanceof Proof)
			{
				((Proof) t).firstLine = currLine;
				((Proof) t).fixLineNums();
				currLine += ((Proof) t).getNumLines();
			}
			else if (t != null)
			{
				if (t.lineNum != currLine)
					t.lineNum = currLine;
				currLine++;
			}
		}
		
		lastLine = currLine - 1; // Set last line.
	}

	/** Recalculates the scope of lines. */
	private void fixScopes()
	{
		// Each line's scope is every plain line numbered before it in its own subproof and each
		// enclosing one. Lines inside sibling subproofs are left out, since those lists hold only
		// the Proof entry, not its contents.
		for (int i = 1; i <= lastLine; i++)
		{
			LineInfo info = getLineInfo(i);
			ArrayList<Transition> newScope = new ArrayList<Transition>();
			int lineNum = info.line.lineNum;
			
			for (Proof p : info.parents)
			{
				for (Transition t : p.lines)
				{
					// Get all lines that are above the current line (i).
					if (t != null && !(t instanceof Proof) && t.lineNum < lineNum)
						newScope.add(t);
				}
			}
			info.line.setScope(newScope);
		}
	}

	/** 
	 * Returns true if the target line is accessible by the current line.
	 * This means that it is in the scope of the current line, or it is in
	 * an earlier assumption subproof. This will be used when applying a
	 * particular rule to see if the use of the given line number is allowed.
	 */
	public boolean isAccessible(int target, int current)
	{
		// A target before this proof's first line lies outside it and is treated as reachable.
		if (target < firstLine)
			return true;
		
		Transition targetLine = getLine(target);
		Transition currentLine = getLine(current);
		return currentLine.inScope(targetLine);
	}
	
	/** 
	 * Inserts the given line in the spot just before or after l. 
	 * If no value for l exists in the proof, the line just be placed
	 * at the very end of the current proof.
	 */
	public void insertLine(Transition l, boolean top)
	{
		// Make sure line numbers are correct.
		fixLineNums();
		
		// The new line's preset number (firstLine for a subproof) names the existing line it goes
		// in front of, so callers must set it before calling. Example: with [A(1), ..., C(2)] and
		// a new line numbered 2, top puts it above the blank, giving [A, new, ..., C]; otherwise
		// it lands directly above C, giving [A, ..., new, C].
		int ref;
		
		if (l instanceof Proof)
			ref = ((Proof) l).firstLine;
		else
			ref = l.lineNum;
		
		int index = 0;
		for (Transition t : lines)
		{
			if (t instanceof Proof)
			{
				// A subproof starting at the reference number is itself the target, so the new
				// item goes before the whole subproof rather than inside it.
				if (((Proof) t).firstLine == ref)
					break;
				else if (((Proof) t).lastLine >= ref)
				{
					((Proof) t).insertLine(l, top);
					// A reference inside a nested subproof is placed there; this level only
					// renumbers, and scopes are rebuilt only by the proof numbered from 1.
					fixLineNums();
					if (this.firstLine == 1)
						fixScopes();
					return;
				}
			}
			if (t != null && t.lineNum == ref)
				break;
			index++;
		}
		// If the reference is never found, index equals the list size and the line is appended at
		// the end.
		if (top && lines.get(index - 1) == null)
			lines.add(index - 1, l);
		else
			lines.add(index, l);
		fixLineNums();
		if (this.firstLine == 1)
			fixScopes();
	}

	/** Returns true if the given line is the first line of a subproof. */
	public boolean isFirstLine(int lineNum)
	{
		LineInfo info = getLineInfo(lineNum);
		// A first line counts only when it carries a justification (Premise, Assumption and so
		// on), so an unjustified goal at the start of a list does not.
		return (info.subProof.firstLine == lineNum && info.line.justification != null);
	}

	/** Returns true if the given line is the last line of a subproof. */
	public boolean isLastLine(int lineNum)
	{
		LineInfo info = getLineInfo(lineNum);
		return (info.subProof.lastLine == lineNum);
	}

	/** 
	 * Returns the line if the given line number 
	 * is acceptable for a ~ intro rule. Otherwise, returns null.
	 */
	public Transition canNotIntro(int lineNum)
	{
		Transition line = getLine(lineNum);
		
		if (line.result.isNot() && !isFirstLine(lineNum))
			return line;
		else
			return null;
	}
	
	/** Applies the ~ intro rule to the given result. */
	public void addNotIntro(Transition result)
	{
		LineInfo info = getLineInfo(result.lineNum);
		// Each rule runs in the subproof that directly holds the line. The step it records there
		// is also appended here so undo at this level can find it, and scopes are rebuilt from
		// this level.
		if (info.subProof != this)
		{
			info.subProof.addNotIntro(result);
			fixScopes();
			steps.add(info.subProof.steps.getLast());
			return;
		}
		
		LinkedList<Transition> addedLines = new LinkedList<Transition>();
		Expression start = result.result.getLeft().clone();
		start.setParens(false);
		Proof p = new Proof(start, "Assumption", new Expression(Expression.BOTTOM));
		// Keyed to the result's number, so insertLine places the subproof directly above the
		// result.
		p.firstLine = result.lineNum;
		
		// The blank above the result goes first because the new subproof now fills that gap.
		removeBlank(result);
		insertLine(p, false);
		addedLines.add(p);
		result.justification = Expression.NOT + " intro, ";
		result.expIngredients.add(p);
		
		steps.add(new Step(addedLines, result));
		
		// Only the proof numbered from 1 rebuilds scopes, and it does so for the whole tree at
		// once.
		if (this.firstLine == 1)
			fixScopes();
	}

	/** 
	 * Return the lines in an array, or returns null if the lines 
	 * are no acceptable for a ~ elim rule. Throws a NotInScopeException if the
	 * given lines are not in scope of each other.
	 */
	public Transition[] canNotElim(int line1Num, int line2Num) throws NotInScopeException
	{
		Transition line1 = getLine(line1Num);
		Transition line2 = getLine(line2Num);
		Transition[] lines = {line1, line2};
		Transition lowerLine;
		Transition upperLine;
		
		// Which line is the negation does not matter here; the order only decides which line must
		// be in scope of which.
		if (line1.lineNum > line2.lineNum)
		{
			lowerLine = line1;
			upperLine = line2;
		}
		else
		{
			lowerLine = line2;
			upperLine = line1;
		}
		
		// One line must be the negation of the other.
		if ((line1.result.isNot() && line2.result.equals(line1.result.getLeft())) || 
			(line2.result.isNot() && line1.result.equals(line2.result.getLeft())))
		{
			// The lower line must be in scope of the upper line. 
			if (lowerLine.inScope(upperLine))
				return lines;
			else
				throw new NotInScopeException("You cannot reference line " + upperLine.lineNum + 
					" from line " + lowerLine.lineNum);
		}
		else
			return null;
	}
	
	/** Applies the ~ elim rule to the give lines. */
	public void addNotElim(Transition line1, Transition line2)
	{
		Transition lowerLine;
		// Determine the lower of the two lines.
		lowerLine = (line1.lineNum > line2.lineNum) ? line1 : line2;
		LineInfo info = getLineInfo(lowerLine.lineNum);
		if (info.subProof != this)
		{
			info.subProof.addNotElim(line1, line2);
			fixScopes();
			steps.add(info.subProof.steps.getLast());
			return;
		}
		
		LinkedList<Transition> addedLines = new LinkedList<Transition>();
		Expression resExp = Expression.BOTTOMexp;
		
		Transition resLine = lineExists(resExp, null);
		
		// Insert blank or place at a different location if the result doesn't already exist.
		if (resLine == null || resLine.lineNum < lowerLine.lineNum)
		{
			resLine = new Transition(resExp);
			resLine.lineNum = lowerLine.lineNum + 1;
			insertLine(resLine, true);
			addedLines.add(resLine);
		}
		else if (!removeBlank(resLine))
		{
			info = getLineInfo(resLine.lineNum);
			info.subProof.removeBlank(resLine);
		}
		
		resLine.expIngredients.add(line1);
		resLine.expIngredients.add(line2);
		resLine.justification = Expression.NOT + " elim, ";
		
		steps.add(new Step(addedLines, resLine));
		
		if (this.firstLine == 1)
			fixScopes();
	}
	
	/** 
	 * Returns the line if the given line number 
	 * is acceptable for a bottom ellim rule. Otherwise, returns null.
	 */
	public Transition canBottomElim(int lineNum)
	{
		Transition line = getLine(lineNum);
		
		if (line.result.isBottom() && !isLastLine(lineNum))
			return line;
		else
			return null;
	}

	/** Applies the bottom elim rule to the given line. */
	public void addBottomElim(Transition start, Expression result)
	{
		LineInfo info = getLineInfo(start.lineNum);
		if (info.subProof != this)
		{
			info.subProof.addBottomElim(start, result);
			fixScopes();
			steps.add(info.subProof.steps.getLast());
			return;
		}
		
		LinkedList<Transition> addedLines = new LinkedList<Transition>();
		Transition resLine = lineExists(result, null);
		
		// Insert blank or place at a different location if the result doesn't already exist.
		if (resLine == null || resLine.lineNum < start.lineNum)
		{
			resLine = new Transition(result);
			resLine.lineNum = start.lineNum + 1;
			insertLine(resLine, true);
			addedLines.add(resLine);
		}
		else if (!removeBlank(resLine))
		{
			info = getLineInfo(resLine.lineNum);
			info.subProof.removeBlank(resLine);
		}
		
		resLine.justification = Expression.BOTTOM + " elim, ";
		resLine.expIngredients.add(start);
		
		steps.add(new Step(addedLines, resLine));
		
		if (this.firstLine == 1)
			fixScopes();
	}

	/** 
	 * Returns the line if the given line number 
	 * is acceptable for a AND intro rule. Otherwise, returns null.
	 */
	public Transition canAndIntro(int lineNum)
	{
		Transition line = getLine(lineNum);
		
		if (line.result.isAnd() && !isFirstLine(lineNum))
			return line;
		else
			return null;
	}
	
	/** Applies an AND intro rule to the given result. */
	public void addAndIntro(Transition result)
	{
		LineInfo info = getLineInfo(result.lineNum);
		if (info.subProof != this)
		{
			info.subProof.addAndIntro(result);
			fixScopes();
			steps.add(info.subProof.steps.getLast());
			return;
		}
		
		LinkedList<Transition> addedLines = new LinkedList<Transition>();
		// index is result's position in this list, blank slots included; the delegation above
		// ensures result is in this list.
		int index = getIndex(result);
		
		Expression left = result.result.getLeft().clone();
		left.setParens(false);
		Expression right = result.result.getRight().clone();
		right.setParens(false);
		Transition lLine = lineExists(left, result);
		// A conjunct is reused only if it exists and result may cite it. Otherwise it is inserted
		// directly above result with a blank above it, left open to be proved.
		if (lLine == null || !isAccessible(lLine.lineNum, result.lineNum))
		{
			lLine = new Transition(left);
			lLine.lineNum = result.lineNum;
			if (lines.get(index - 1) != null)
				lines.add(index, null); // Insert "...".
			insertLine(lLine, false);
			addedLines.add(lLine);
		}
		
		// Recomputed because the left conjunct and its blank shifted result down.
		index = lines.indexOf(result);
		Transition rLine = lineExists(right, result);
		if (rLine == null || !isAccessible(rLine.lineNum, result.lineNum))
		{
			rLine = new Transition(right);
			rLine.lineNum = result.lineNum;
			if (lines.get(index - 1) != null)
				lines.add(index, null); // Insert "...".
			insertLine(rLine, false);
			addedLines.add(rLine);
		}
		
		// With both conjuncts new the list ends as [..., L, ..., R, result], so no blank sits
		// directly above result and nothing is removed.
		removeBlank(result); // Remove the blank if there is one.
		result.justification = Expression.AND + " intro, ";
		result.expIngredients.add(lLine);
		result.expIngredients.add(rLine);
		
		steps.add(new Step(addedLines, result));
		
		if (this.firstLine == 1)
			fixScopes();
	}

	/** 
	 * Returns the line if the given line number 
	 * is acceptable for a AND elim rule. Otherwise, returns null.
	 */
	public Transition canAndElim(int lineNum)
	{
		Transition line = getLine(lineNum);
		
		if (line.result.isAnd() && !isLastLine(lineNum))
			return line;
		else
			return null;
	}
	
	/** Returns an ArrayList of both possible results produced by an AND elim on the given expression. */
	public ArrayList<Expression> andElimResults(Expression e)
	{
		ArrayList<Expression> res = new ArrayList<Expression>();
		
		Expression left = e.getLeft().clone();
		left.setParens(false);
		Expression right = e.getRight().clone();
		right.setParens(false);
		res.add(left);
		res.add(right);
		
		return res;
	}
	
	/** 
	 * Applies an AND elim rule to the given line. The resulting pieces are 
	 * added on separate lines.
	 */
	public void addAndElim(Transition start, Expression result)
	{
		LineInfo info = getLineInfo(start.lineNum);
		if (info.subProof != this)
		{
			info.subProof.addAndElim(start, result);
			fixScopes();
			steps.add(info.subProof.steps.getLast());
			return;
		}
		
		LinkedList<Transition> addedLines = new LinkedList<Transition>();
		Transition resLine = lineExists(result, null);
		
		if (resLine == null || resLine.lineNum < start.lineNum)
		{
			resLine = new Transition(result);
			resLine.lineNum = start.lineNum + 1;
			insertLine(resLine, true);
			addedLines.add(resLine);
		}
		else if (!removeBlank(resLine))
		{
			info = getLineInfo(resLine.lineNum);
			info.subProof.removeBlank(resLine);
		}
		
		resLine.justification = Expression.AND + " elim, ";
		resLine.expIngredients.add(start);
		
		steps.add(new Step(addedLines, resLine));
		
		if (this.firstLine == 1)
			fixScopes();
	}
	
	/** 
	 * Returns the line if the given line number 
	 * is acceptable for a OR intro rule. Otherwise, returns null.
	 */
	public Transition canOrIntro(int lineNum)
	{
		Transition line = getLine(lineNum);
		
		// Already justified lines are rejected so a disjunction is not justified twice.
		if (line.result.isOr() && !isFirstLine(lineNum) && line.justification == null)
			return line;
		else
			return null;
	}

	/** Returns an ArrayList of both possible results produced by an OR intro on the given expression. */
	public ArrayList<Expression> orIntroResults(Expression e)
	{
		ArrayList<Expression> res = new ArrayList<Expression>();
		
		Expression l = e.getLeft().clone();
		l.setParens(false);
		Expression r = e.getRight().clone();
		r.setParens(false);
		res.add(l);
		res.add(r);
		
		return res;
	}
	
	/** Applies an OR intro rule to the given result. */
	public void addOrIntro(Transition result, Expression disjunct)
	{
		LineInfo info = getLineInfo(result.lineNum);
		if (info.subProof != this)
		{
			info.subProof.addOrIntro(result, disjunct);
			fixScopes();
			steps.add(info.subProof.steps.getLast());
			return;
		}
		
		LinkedList<Transition> addedLines = new LinkedList<Transition>();
		int index = getIndex(result);
		// The chosen disjunct is reused when it exists and result may cite it; otherwise it goes
		// above result with its own blank.
		Transition ingLine = lineExists(disjunct, result);
		if (ingLine == null || !isAccessible(ingLine.lineNum, result.lineNum))
		{
			ingLine = new Transition(disjunct);
			ingLine.lineNum = result.lineNum;
			if (lines.get(index - 1) != null)
				lines.add(index, null); // Insert "...".
			insertLine(ingLine, false);
			addedLines.add(ingLine);
		}
		else if (!removeBlank(result))
		{
			info = getLineInfo(result.lineNum);
			info.subProof.removeBlank(result);
		}
		
		result.expIngredients.add(ingLine);
		result.justification = Expression.OR + " intro, ";
		
		steps.add(new Step(addedLines, result));
		
		if (this.firstLine == 1)
			fixScopes();
	}

	/** 
	 * Returns the line if the given line number 
	 * is acceptable for a OR elim rule. Otherwise, returns null.
	 */
	public Transition canOrElim(int lineNum)
	{
		Transition line = getLine(lineNum);
		
		if (line.result.isOr() && !isLastLine(lineNum))
			return line;
		else
			return null;
	}
	
	/** Applies the OR elim rule to the given line. */
	public void addOrElim(Transition start, Expression result)
	{
		LineInfo info = getLineInfo(start.lineNum);
		if (info.subProof != this)
		{
			info.subProof.addOrElim(start, result);
			fixScopes();
			steps.add(info.subProof.steps.getLast());
			return;
		}
		
		LinkedList<Transition> addedLines = new LinkedList<Transition>();
		Transition resLine = lineExists(result, null);
		
		boolean insertByRes = false;
		// An existing result is reused only when start can be reached from it; otherwise a new
		// result goes just after start.
		if (resLine == null || !isAccessible(start.lineNum, resLine.lineNum))
		{
			resLine = new Transition(result);
			resLine.lineNum = start.lineNum + 1;
			insertLine(resLine, true);
			addedLines.add(resLine);
		}
		else
		{
			if (!removeBlank(resLine))
			{
				info = getLineInfo(resLine.lineNum);
				info.subProof.removeBlank(resLine);
			}
			insertByRes = true;
		}
		
		Expression right = start.result.getRight().clone();
		right.setParens(false);
		Proof p1 = new Proof(right, "Assumption", result);
		// When reusing, the subproofs are keyed to the result's number so they go directly above
		// it.
		if (insertByRes)
			p1.firstLine = resLine.lineNum;
		else
			p1.firstLine = start.lineNum + 1;
		insertLine(p1, true);
		addedLines.add(p1);
		Expression left = start.result.getLeft().clone();
		left.setParens(false);
		Proof p2 = new Proof(left, "Assumption", result);
		if (insertByRes)
			p2.firstLine = p1.firstLine;
		else
			p2.firstLine = start.lineNum + 1;
		// p1 and p2 share one firstLine, so p2 is placed in front of p1: the left-disjunct
		// subproof ends up above the right one, matching the ingredient order start, p2, p1.
		insertLine(p2, true);
		addedLines.add(p2);
		
		resLine.justification = Expression.OR + " elim, ";
		resLine.expIngredients.add(start);
		resLine.expIngredients.add(p2);
		resLine.expIngredients.add(p1);
		
		steps.add(new Step(addedLines, resLine));
		
		if (this.firstLine == 1)
			fixScopes();
	}
	
	/** 
	 * Returns the line if the given line number 
	 * is acceptable for a implies intro rule. Otherwise, returns null.
	 */
	public Transition canImpliesIntro(int lineNum)
	{
		Transition line = getLine(lineNum);
		
		if (line.result.isImplies() && 
			(!isFirstLine(lineNum) || lastLine == 1) && line.justification == null)
			return line;
		else
			return null;
	}

	/** Applies the implies intro rule to the given line. */
	public void addImpliesIntro(Transition result)
	{
		LineInfo info = getLineInfo(result.lineNum);
		if (info.subProof != this)
		{
			info.subProof.addImpliesIntro(result);
			fixScopes();
			steps.add(info.subProof.steps.getLast());
			return;
		}
		
		LinkedList<Transition> addedLines = new LinkedList<Transition>();
		Expression start = result.result.getLeft().clone();
		start.setParens(false);
		Expression end = result.result.getRight().clone();
		end.setParens(false);
		Proof p = new Proof(start, "Assumption", end);
		// Searching from result's scope finds lines above it, which the new subproof may cite.
		Transition exists = lineExists(end, result);
		
		// Copy the needed line if it already exists.
		if (exists != null)
		{
			// With the consequent already available the subproof needs no open gap: its blank goes
			// and its last line is justified as a copy.
			p.lines.remove(null);
			p.lines.getLast().expIngredients.add(exists);
			p.lines.getLast().justification = "Copy, ";
		}			
		
		p.firstLine = result.lineNum;
		
		removeBlank(result);
		insertLine(p, false);
		addedLines.add(p);
		result.justification = Expression.IMPLIES + " intro, ";
		result.expIngredients.add(p);
		
		steps.add(new Step(addedLines, result));
		
		if (this.firstLine == 1)
			fixScopes();
	}

	/** 
	 * Return the lines in an array, or returns null if the lines 
	 * are no acceptable for a implies elim rule. Throws a NotInScopeException if the
	 * given lines are not in scope of each other.
	 */
	public Transition[] canImpliesElim(int line1Num, int line2Num) throws NotInScopeException
	{
		Transition line1 = getLine(line1Num);
		Transition line2 = getLine(line2Num);
		Transition implies;
		Transition given;
		
		if (line1.result.isImplies())
		{
			implies = line1;
			given = line2;
		}
		else if (line2.result.isImplies())
		{
			implies = line2;
			given = line1;
		}
		else
			return null;
		
		// The pair is always ordered implication first, whatever order the line numbers came in.
		Transition[] lines = {implies, given};
		
		// The given line must match the left part of the implies line.
		if (implies.result.getLeft().equals(given.result))
		{
			Transition lowerLine;
			Transition upperLine;
			
			// Check which line preceeds the other.
			if (implies.lineNum > given.lineNum)
			{
				lowerLine = implies;
				upperLine = given;
			}
			else
			{
				lowerLine = given;
				upperLine = implies;
			}
			
			// Check if the lower line is in scope of the upper line.
			if (lowerLine.inScope(upperLine))
			{
				return lines;
			}
			else
			{
				throw new NotInScopeException("You cannot reference line " + upperLine.lineNum + 
						" from line " + lowerLine.lineNum);
			}
		}
		return null;
	}

	/** Applies the implies elim rule to the given lines. */
	public void addImpliesElim(Transition implies, Transition given)
	{
		Transition lowerLine;
		// Determine the lower of the two lines.
		lowerLine = (implies.lineNum > given.lineNum) ? implies : given;
		LineInfo info = getLineInfo(lowerLine.lineNum);
		if (info.subProof != this)
		{
			info.subProof.addImpliesElim(implies, given);
			fixScopes();
			steps.add(info.subProof.steps.getLast());
			return;
		}
		
		LinkedList<Transition> addedLines = new LinkedList<Transition>();
		Transition resLine = lineExists(implies.result.getRight(), null);
		// Insert blank or place at a different location if the result doesn't already exist.
		if (resLine == null || resLine.lineNum < lowerLine.lineNum)
		{
			resLine = new Transition(implies.result.getRight());
			resLine.lineNum = lowerLine.lineNum + 1;
			insertLine(resLine, true);
			addedLines.add(resLine);
		}
		else if (!removeBlank(resLine))
		{
			info = getLineInfo(resLine.lineNum);
			info.subProof.removeBlank(resLine);
		}
		
		resLine.expIngredients.add(implies);
		resLine.expIngredients.add(given);
		resLine.justification = Expression.IMPLIES + " elim, ";
		
		steps.add(new Step(addedLines, resLine));
		
		if (this.firstLine == 1)
			fixScopes();
	}

	/** 
	 * Returns the line if the given line number 
	 * is acceptable for a DNE rule. Otherwise, returns null.
	 */
	public Transition canDNE(int lineNum)
	{
		Transition line = getLine(lineNum);
		
		if (line.result.isNot() && line.result.getLeft().isNot())
			return line;
		else
			return null;
	}

	/** Applies the DNE rule to the given line number. */
	public void addDNE(Transition line)
	{
		LineInfo info = getLineInfo(line.lineNum);
		if (info.subProof != this)
		{
			info.subProof.addDNE(line);
			fixScopes();
			steps.add(info.subProof.steps.getLast());
			return;
		}
		
		LinkedList<Transition> addedLines = new LinkedList<Transition>();
		Expression res = line.result.getLeft().getLeft();
		Transition resLine = lineExists(res, null);
		
		// Insert blank or place at a different location if the result doesn't already exist.
		if (resLine == null || resLine.lineNum < line.lineNum)
		{
			resLine = new Transition(res);
			resLine.lineNum = line.lineNum + 1;
			insertLine(resLine, true);
			addedLines.add(resLine);
		}
		else if (!removeBlank(resLine))
		{
			info = getLineInfo(resLine.lineNum);
			info.subProof.removeBlank(resLine);
		}
		
		resLine.justification = "DNE, ";
		resLine.expIngredients.add(line);
		
		steps.add(new Step(addedLines, resLine));
		
		if (this.firstLine == 1)
			fixScopes();
	}
	
	/** 
	 * Returns the line if the given line number 
	 * is acceptable for a RAA rule. Otherwise, returns null.
	 */
	public Transition canRAA(int lineNum)
	{
		Transition line = getLine(lineNum);
		
		if (line.justification == null && !isFirstLine(lineNum))
			return line;
		else
			return null;
	}
	
	/** Applies the RAA rule to the given line. */
	public void addRAA(Transition line)
	{
		LineInfo info = getLineInfo(line.lineNum);
		if (info.subProof != this)
		{
			info.subProof.addRAA(line);
			fixScopes();
			steps.add(info.subProof.steps.getLast());
			return;
		}
		
		LinkedList<Transition> addedLines = new LinkedList<Transition>();
		// The subproof assumes the negation of line and must reach bottom; a bottom already in
		// line's scope closes it as a copy.
		Expression start = line.result.not();
		Expression end = Expression.BOTTOMexp;
		Proof p = new Proof(start, "Assumption", end);
		Transition exists = lineExists(end, line);
		
		if (exists != null)
		{
			p.lines.remove(null);
			p.lines.getLast().expIngredients.add(exists);
			p.lines.getLast().justification = "Copy, ";
		}
		
		p.firstLine = line.lineNum;
		
		removeBlank(line);
		insertLine(p, false);
		addedLines.add(p);
		line.justification = "RAA, ";
		line.expIngredients.add(p);
		
		steps.add(new Step(addedLines, line));
		
		if (this.firstLine == 1)
			fixScopes();
	}
	
	/** 
	 * Returns the line if the given line number 
	 * is acceptable for a LEM rule. Otherwise, returns null.
	 */
	public Transition canLEM(int lineNum)
	{
		Transition line = getLine(lineNum);
		int index;
		
		if (isFirstLine(lineNum))
			return null;
		
		index = getIndex(line);
		// Accepted only when a blank sits directly above the line in this list. A line held in a
		// subproof gives index -1 here, so the check is repeated in that subproof.
		if (index > 0 && lines.get(index - 1) == null)
			return line;
		
		LineInfo info = getLineInfo(lineNum);
		return (info.subProof == this) ? null : info.subProof.canLEM(lineNum);
	}
	
	/** Applies the LEM rule to the given line number. */
	public void addLEM(Transition line, Expression LEM)
	{
		LineInfo info = getLineInfo(line.lineNum);
		if (info.subProof != this)
		{
			info.subProof.addLEM(line, LEM);
			fixScopes();
			steps.add(info.subProof.steps.getLast());
			return;
		}
		
		LinkedList<Transition> addedLines = new LinkedList<Transition>();
		// LEM takes no ingredients. The new line goes above line and above any blank there, so the
		// blank stays between them.
		Transition LEMline = new Transition(LEM);
		LEMline.lineNum = line.lineNum;
		insertLine(LEMline, true);
		addedLines.add(LEMline);
		LEMline.justification = "LEM";
		
		steps.add(new Step(addedLines, LEMline));
		
		if (this.firstLine == 1)
			fixScopes();
	}
	
	/** 
	 * Returns the line if the given line number 
	 * is acceptable for an all intro rule. Otherwise, returns null.
	 */
	public Transition canForallIntro(int lineNum)
	{
		Transition line = getLine(lineNum);
		
		if (line.result.isForall() && !isFirstLine(lineNum) && line.justification == null)
			return line;
		else
			return null;
	}
	
	/** 
	 * Returns true if the given variable is a fresh var.
	 * It checks that the variable can be plugged into the given line
	 * and every line before it.
	 */
	public boolean isFreshVar(Transition line, String var)
	{
		// Walks every line numbered up to line, across all subproofs, not only those in its scope.
		for (int i = line.lineNum; i > 0; i--)
		{
			Transition l = getLine(i);
			if (!l.result.canPlugIn(var))
				return false;
		}
		return true;
	}

	/** 
	 * Applies the all intro rule to the given line with the
	 * given substitution variable. 
	 */
	public void addForallIntro(Transition result, String freshV)
	{
		LineInfo info = getLineInfo(result.lineNum);
		if (info.subProof != this)
		{
			info.subProof.addForallIntro(result, freshV);
			fixScopes();
			steps.add(info.subProof.steps.getLast());
			return;
		}
		
		LinkedList<Transition> addedLines = new LinkedList<Transition>();
		Expression start = new Expression(freshV);
		// The left child of the quantified expression is its variable; plugging the fresh variable
		// in for it in the body gives the subproof's goal.
		String oldVar = result.result.getLeft().toString();
		Expression end = result.result.getRight().plugIn(oldVar, freshV);
		Proof p = new Proof(start, "Fresh Variable", end);
		Transition exists = lineExists(end, result);
		
		// Copy the needed line if it already exists.
		if (exists != null)
		{
			p.lines.remove(null);
			p.lines.getLast().expIngredients.add(exists);
			p.lines.getLast().justification = "Copy, ";
		}			
		
		p.firstLine = result.lineNum;
		
		removeBlank(result);
		insertLine(p, false);
		addedLines.add(p);
		result.justification = Expression.FORALL + " intro, ";
		result.expIngredients.add(p);
		
		steps.add(new Step(addedLines, result));
		
		if (this.firstLine == 1)
			fixScopes();
	}
	
	/** 
	 * Returns the line if the given line number 
	 * is acceptable for a forall elim rule. Otherwise, returns null.
	 */
	public Transition canForallElim(int lineNum)
	{
		Transition line = getLine(lineNum);
		
		if (line.result.isForall() && !isLastLine(lineNum))
			return line;
		else
			return null;
	}

	/** Checks to see if the variable can be plugged in to the line. */
	public boolean canPlugIn(Transition line, String newVar)
	{
		return line.result.canPlugIn(newVar);
	}

	/** 
	 * Places the result line after all "forall x" lines for this
	 * subproof. If a line starts a new subproof, it will recursively look
	 * for other forall lines in that subproof.
	 */
	private int getInsertSpot(int lineNum, String var)
	{
		// The default spot is just after the quantified line. Once a line equal to the variable is
		// met in this list, each later entry followed by a blank moves the spot to just after it,
		// and nested subproofs refine the spot in turn.
		int spot = lineNum + 1;
		Expression varExp = new Expression(var);
		boolean found = false;
		
		for (int i = 0; i < this.lines.size(); i++)
		{
			Transition t = this.lines.get(i);
			if (t instanceof Proof)
				spot = ((Proof) t).getInsertSpot(spot, var);
			else if (!found && t != null && t.result.equals(varExp))
				found = true;
			if (found && i < this.lines.size() - 1 && this.lines.get(i + 1) == null)
				spot = t.lineNum + 1;
		}
		return spot;
	}
	
	/** 
	 * Applies the all elim rule to the given line with the
	 * given substitution variable. 
	 */
	public void addForallElim(Transition line, String newVar)
	{
		LineInfo info = getLineInfo(line.lineNum);
		if (info.subProof != this)
		{
			info.subProof.addForallElim(line, newVar);
			fixScopes();
			steps.add(info.subProof.steps.getLast());
			return;
		}
		
		LinkedList<Transition> addedLines = new LinkedList<Transition>();
		String oldVar = line.result.getLeft().toString();
		Expression res = line.result.getRight().plugIn(oldVar, newVar);
		Transition resLine = lineExists(res, null);
		if (resLine == null || resLine.lineNum < line.lineNum)
		{
			resLine = new Transition(res);
			resLine.lineNum = getInsertSpot(line.lineNum, newVar);
			insertLine(resLine, true);
			addedLines.add(resLine);
		}
		else if (!removeBlank(resLine))
		{
			info = getLineInfo(resLine.lineNum);
			info.subProof.removeBlank(resLine);
		}
		
		resLine.justification = Expression.FORALL + " elim, ";
		resLine.expIngredients.add(line);
		
		steps.add(new Step(addedLines, resLine));
		
		if (this.firstLine == 1)
			fixScopes();
	}

	/** 
	 * Returns the line if the given line number 
	 * is acceptable for an exists intro rule. Otherwise, returns null.
	 */
	public Transition canExistsIntro(int lineNum)
	{
		Transition line = getLine(lineNum);
		
		if (line.result.isExists() && !isFirstLine(lineNum) && line.justification == null)
			return line;
		else
			return null;
	}

	/** Checks to see if the variable can be substituted into the given line. */
	public boolean canExistsIntroWith(Transition line, String var)
	{
		// The variable can be substituted, or it equals the
		// existential variable at the front.
		return line.result.canPlugIn(var) || 
		(line.result.getLeft().toString().equals(var));
	}	
	
	/** 
	 * Applies the exists intro rule to the given line with the
	 * given substitution variable. 
	 */
	public void addExistsIntro(Transition line, String newVar)
	{
		LineInfo info = getLineInfo(line.lineNum);
		if (info.subProof != this)
		{
			info.subProof.addExistsIntro(line, newVar);
			fixScopes();
			steps.add(info.subProof.steps.getLast());
			return;
		}
		
		LinkedList<Transition> addedLines = new LinkedList<Transition>();
		String oldVar = line.result.getLeft().toString();
		Expression ing = line.result.getRight().plugIn(oldVar, newVar);
		int index = getIndex(line);
		
		Transition ingLine = lineExists(ing, line);
		if (ingLine == null || !isAccessible(ingLine.lineNum, line.lineNum))
		{
			ingLine = new Transition(ing);
			ingLine.lineNum = line.lineNum;
			if (lines.get(index - 1) != null)
				lines.add(index, null); // Insert "...".
			insertLine(ingLine, false);
			addedLines.add(ingLine);
		}
		else if (!removeBlank(line))
		{
			info = getLineInfo(line.lineNum);
			info.subProof.removeBlank(line);
		}
		
		line.expIngredients.add(ingLine);
		line.justification = Expression.EXISTS + " intro, ";
		
		steps.add(new Step(addedLines, line));
		
		if (this.firstLine == 1)
			fixScopes();
	}
	
	/** 
	 * Returns the line if the given line number 
	 * is acceptable for an exists elim rule. Otherwise, returns null.
	 */
	public Transition canExistsElim(int lineNum)
	{
		Transition line = getLine(lineNum);
		
		if (line.result.isExists() && !isLastLine(lineNum))
			return line;
		else
			return null;
	}

	/** 
	 * Checks to see if the given variable can be a result from this line
	 * for the exists elim rule. (It must be a fresh var)
	 */
	public boolean canExistsElimWith(Transition line, String var)
	{
		return this.isFreshVar(line, var);
	}	
	
	/** 
	 * Applies the exists elim rule to the given line with the result
	 * and given fresh variable. 
	 */
	public void addExistsElim(Transition start, String freshV, Expression res)
	{
		LineInfo info = getLineInfo(start.lineNum);
		if (info.subProof != this)
		{
			info.subProof.addExistsElim(start, freshV, res);
			fixScopes();
			steps.add(info.subProof.steps.getLast());
			return;
		}
		
		LinkedList<Transition> addedLines = new LinkedList<Transition>();
		Transition resLine = lineExists(res, null);
		boolean insertByRes = false;
		
		// As in OR elim, an existing result is reused only when start can be reached from it.
		if (resLine == null || !isAccessible(start.lineNum, resLine.lineNum))
		{
			resLine = new Transition(res);
			resLine.lineNum = start.lineNum + 1;
			insertLine(resLine, true);
			addedLines.add(resLine);
		}
		else
		{
			if (!removeBlank(resLine))
			{
				info = getLineInfo(resLine.lineNum);
				info.subProof.removeBlank(resLine);
			}
			insertByRes = true;
		}
		
		Expression fresh = new Expression(freshV);
		String oldV = start.result.getLeft().toString();
		Proof p = new Proof(fresh, "Fresh Variable", res);
		Expression assum = start.result.getRight().plugIn(oldV, freshV);
		Transition assumLine = new Transition(assum);
		// Inside the new subproof [var(1), ..., res(2)], number 2 refers to res, and top places
		// the assumption above the blank, giving [var, assum, ..., res]. p still starts at 1 here,
		// so it rebuilds its own scopes before it is renumbered and inserted.
		assumLine.lineNum = 2;
		assumLine.justification = "Assumption";
		p.insertLine(assumLine, true);
		if (insertByRes)
			p.firstLine = resLine.lineNum;
		else
			p.firstLine = start.lineNum + 1;
		insertLine(p, true);
		addedLines.add(p);
		
		resLine.justification = Expression.EXISTS + " elim, ";
		resLine.expIngredients.add(start);
		resLine.expIngredients.add(p);
		
		steps.add(new Step(addedLines, resLine));
		
		if (this.firstLine == 1)
			fixScopes();
	}

	/** 
	 * Returns the line if the given line number 
	 * is acceptable for an "= intro" rule. Otherwise, returns null.
	 * It is allowed anywhere a line is blank.
	 */
	public Transition canEqualsIntro(int lineNum)
	{
		return this.canLEM(lineNum);
	}
	
	/** 
	 * Applies the "= intro" rule to the given line. Only blank
	 * line "..."s are replaced.
	 */
	public void addEqualsIntro(Transition line, String var)
	{
		LineInfo info = getLineInfo(line.lineNum);
		if (info.subProof != this)
		{
			info.subProof.addEqualsIntro(line, var);
			fixScopes();
			steps.add(info.subProof.steps.getLast());
			return;
		}
		
		LinkedList<Transition> addedLines = new LinkedList<Transition>();
		Expression newExp = null;
		try
		{
			newExp = Expression.parse(var + "=" + var);
		}
		catch (InvalidInputException e)
		{
		}
		Transition newLine = new Transition(newExp);
		// Placed like a LEM line, above line and above any blank there.
		newLine.lineNum = line.lineNum;
		insertLine(newLine, true);
		addedLines.add(newLine);
		newLine.justification = "= intro";
		
		steps.add(new Step(addedLines, newLine));
		
		if (this.firstLine == 1)
			fixScopes();
	}

	/** 
	 * Returns the line if the given line number 
	 * is acceptable for an "= elim" rule. Otherwise, returns null.
	 */
	public Transition canEqualsElim(int lineNum)
	{
		Transition line = getLine(lineNum);
		
		if (line.result.isEquals() && !isLastLine(lineNum))
			return line;
		else
			return null;
	}

	/** Applies the "= elim" rule to the given line */
	public void addEqualsElim(Transition eqLine, Expression exp)
	{
		LineInfo info = getLineInfo(eqLine.lineNum);
		if (info.subProof != this)
		{
			info.subProof.addEqualsElim(eqLine, exp);
			fixScopes();
			steps.add(info.subProof.steps.getLast());
			return;
		}
		
		LinkedList<Transition> addedLines = new LinkedList<Transition>();
		String oldVar = eqLine.result.getLeft().toString();
		String newVar = eqLine.result.getRight().toString();
		// exp marks the rewrite position with "?". Example: eqLine a=b and exp P(?) give
		// ingredient P(a) and result P(b).
		Expression oldExp = exp.plugIn("?", oldVar);
		Expression newExp = exp.plugIn("?", newVar);
		Transition ingLine = lineExists(oldExp, eqLine);
		boolean ingLower = false;
		if (ingLine == null)
		{
			// A missing ingredient goes just after eqLine. An identity t=t is closed at once by "=
			// intro"; anything else gets a blank above it to be proved.
			ingLower = true;
			ingLine = new Transition(oldExp);
			ingLine.lineNum = eqLine.lineNum + 1;
			insertLine(ingLine, true);
			addedLines.add(ingLine);
			
			// If left and right are the same term, allow a "= intro" instead of
			// requiring a new blank line.
			if (oldExp.isEquals() && oldExp.getLeft().equals(oldExp.getRight()))
				ingLine.justification = "= intro";
			else
				lines.add(lines.indexOf(ingLine), null); // Insert blank.
		}
		else if (ingLine.lineNum > eqLine.lineNum)
			ingLower = true;
		
		Transition resLine = lineExists(newExp, null);
		if (resLine == null || resLine.lineNum < eqLine.lineNum)
		{
			resLine = new Transition(newExp);
			// The result follows whichever of eqLine and the ingredient comes later.
			resLine.lineNum = (ingLower) ? ingLine.lineNum + 1 : eqLine.lineNum + 1;
			insertLine(resLine, true);
			addedLines.add(resLine);
		}
		else if (!removeBlank(resLine))
		{
			info = getLineInfo(resLine.lineNum);
			info.subProof.removeBlank(resLine);
		}
		
		resLine.expIngredients.add(eqLine);
		resLine.expIngredients.add(ingLine);
		resLine.justification = "= elim, ";
		
		steps.add(new Step(addedLines, resLine));
		
		if (this.firstLine == 1)
			fixScopes();
	}
	
	/** 
	 * Returns the line if the given line number 
	 * is acceptable for an "Add Line" rule. 
	 */
	public Transition canAddLine(int lineNum)
	{
		return this.canLEM(lineNum);
	}
	
	/** 
	 * Applies the "Add Line" rule to the given line. 
	 */
	public void addLine(Transition line, Expression newExp)
	{
		LineInfo info = getLineInfo(line.lineNum);
		if (info.subProof != this)
		{
			info.subProof.addLine(line, newExp);
			fixScopes();
			steps.add(info.subProof.steps.getLast());
			return;
		}
		
		LinkedList<Transition> addedLines = new LinkedList<Transition>();
		Transition newLine = new Transition(newExp);
		newLine.lineNum = line.lineNum;
		insertLine(newLine, true);
		addedLines.add(newLine);
		
		int index = getIndex(newLine);
		// The new line stays unjustified with blanks on both sides, leaving open gaps above and
		// below it.
		if (lines.get(index + 1) != null)
			lines.add(index + 1, null); // Insert blank after.
		if (index == 0 || lines.get(index - 1) != null)
			lines.add(index, null); // Insert blank before.
		
		// No line is justified by this step, so undo only removes the added line.
		steps.add(new Step(addedLines, null));
		
		if (this.firstLine == 1)
			fixScopes();
	}
	
	@Override
	public String getLineNumString()
	{
		// Example: a subproof spanning lines 3 to 6 gives "3-6".
		return String.valueOf(firstLine) + "-" + String.valueOf(lastLine);
	}

	public String getSequentString()
	{
		String toRet;
		
		// Premises, if any, are comma-joined before the turnstile and conclusion.
		toRet = assumptions.isEmpty() ? "" : assumptions.get(0).toString();
		for (int i = 1; i < assumptions.size(); i++)
			toRet += "," + assumptions.get(i).toString();
		
		toRet += Expression.TURNSTILE + conclusion.toString();
		
		return toRet;
	}
	
	/** Wrapper class for storing resulting string information about a line. */
 	public class LineStringInfo
	{
		int num; // The line number.
		int nestLevel; // The nest level.
		String expression; // The expression.
		String justification; // The justification.
		boolean firstLine = false; // True if this line is the first line of a subproof.
		boolean lastLine = false; // True if this line is the last line of a subproof.
		
		public LineStringInfo(int num, int nestLevel, String expression, String justification)
		{
			this.num = num;
			this.nestLevel = nestLevel;
			this.expression = expression;
			this.justification = justification;
		}
	}
	
 	/** 
 	 * Returns line string information on the given line number. 
 	 * This can be used to display to the screen.
 	 */
	private LineStringInfo getLineStringInfo(int lineNum)
	{
		LineStringInfo stringInfo = new LineStringInfo(-1,-1,null,null);
		
		LineInfo info = getLineInfo(lineNum);
		stringInfo.num = info.line.lineNum;
		// Top-level lines are at level 0, since parents includes the outer proof.
		stringInfo.nestLevel = info.parents.size() - 1;
		stringInfo.expression = info.line.result.toString();
		stringInfo.justification = info.line.getJustificationString();
		// Print a line (-----) after the first line of a subproof.
		// This is unless it is the very first assumption line.
		if (info.parents.size() > 1)
		{
			// Compared by reference with the subproof's first entry and conclusion, so only those
			// exact expression objects set the markers; top-level lines never get them.
			if (info.subProof.lines.get(0).result == info.line.result)
				stringInfo.firstLine = true;
			if (info.subProof.conclusion == info.line.result)
				stringInfo.lastLine = true;
		}
		
		return stringInfo;
	}
	
	/** Returns all of the lines within a proof in order and their string information. */
	public ArrayList<LineStringInfo> getProofStringInfo(Proof p)
	{
		ArrayList<LineStringInfo> toRet = new ArrayList<LineStringInfo>();

		// Blank slots are kept as null entries so callers can show them as "...".
		for (Transition t : p.lines)
		{
			if (t instanceof Proof)
			{
				toRet.addAll(getProofStringInfo((Proof) t));
			}
			else if (t != null)
				toRet.add(getLineStringInfo(t.lineNum));
			else
				toRet.add(null);
		}
		return toRet;
	}
	
	/** Returns all of the lines within this proof in order and their string information. */
	public ArrayList<LineStringInfo> getProofStringInfo()
	{
		return getProofStringInfo(this);
	}
	
	/** Prints out the subproof with nesting level info for the lines. */
	private String toSubProofString(int nestLvl)
	{
		String toRet = "";
		String padding = "";
		// Numbers shown are counted here, not read from lineNum; blanks print without one and do
		// not advance the count.
		int currLine = firstLine;
		
		for (int i = 0; i < nestLvl; i++)
			padding += "    "; // Increase padding depending on nest level.
		
		for (Transition t : lines)
		{
			if (t == null)
				toRet += padding + "... \n"; // "..." place holder.
			else if (t instanceof Proof) // Check for subproof.
			{
				toRet += ((Proof) t).toSubProofString(nestLvl + 1);
				currLine += ((Proof) t).getNumLines();
			}
			else
			{
				toRet += currLine + padding + t + "\n";
				currLine++;
			}
		}
		
		return toRet;
	}
	
	/** Prints out the whole proof. */
	@Override
	public String toString()
	{
		String toRet = "";
		// Counting starts at 1 regardless of firstLine.
		int currLine = 1;
		
		for (Transition t : lines)
		{
			if (t == null)
				toRet += "... \n"; // "..." place holder.
			else if (t instanceof Proof) // Check for subproof.
			{
				toRet += ((Proof) t).toSubProofString(1);
				currLine += ((Proof) t).getNumLines();
			}
			else
			{
				toRet += currLine + " " + t + "\n";
				currLine++;
			}
		}
		
		return toRet;
	}
}
