package bepe;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Models a single node in the proof tree. Using the formal justification for
 * each expression or sequent, a list of ingredient nodes is generated. This in
 * turn produces a tree, and shows where the expression was derived from.
 *
 * @see Expression
 */
public class Transition implements Serializable {

	/**
	 * scope is null until setScope is called, and lineNum stays 0 until it is assigned.
	 */
	ArrayList<Transition> scope, expIngredients; //scope contains the transitions in scope of this one, expIngredients contains the transitions that resulted in this transition
	String justification;
	Expression result;
	int lineNum;

	/**
	 * Creates a transition without a justification.
	 *
	 * @param expression
	 */
	public Transition(Expression expression) {
		// This constructor lists no ingredients, so equality compares only justification, result
		// and lineNum.
		this.result = expression;
		justification = null;
		expIngredients = new ArrayList<Transition>();

	}

	/**
	 * Creates a transition justified by the given reason, with itself as its
	 * only ingredient.
	 *
	 * @param expression
	 * @param reason
	 */
	public Transition(Expression expression, String reason) {
		this.expIngredients = new ArrayList<Transition>();
		// Listing itself as the ingredient makes the justification string cite this transition's
		// own line number.
		this.expIngredients.add(this);
		this.justification = reason;
		this.result = expression;
	}

	/**
	 * Creates a transition for expressions derived using inference rules
	 *
	 * @param ingredients
	 * @param reason
	 * @param conclusion
	 */
	public Transition(ArrayList<Transition> ingredients, String reason, Expression conclusion) {
		expIngredients = ingredients;
		justification = reason;
		result = conclusion;
	}

	/**
	 * Sets the scope of this transition. Should contain the list of transitions
	 * so far in the proof for this step.
	 *
	 * @param scopeList
	 */
	public void setScope(ArrayList<Transition> scopeList) {
		scope = scopeList;
	}

	/**
	 * Returns true if the given transition is in scope of this transition.
	 *
	 * @param trans
	 * @return
	 */
	public boolean inScope(Transition trans) {
		// A transition whose scope was never set has nothing in scope.
		if (scope == null) {
			return false;
		}
		for (Transition t : scope) {
			if (t.equals(trans)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Determines whether or not this transition is the same as the specified
	 * transition. Effectively this just compares the justification, result,
	 * lineNum, and then the line numbers of each of the expIngredients. This
	 * doesn't compare the scope of the transitions.
	 *
	 * @param other
	 * @return
	 */
	public boolean equals(Transition other) {
		// This is a null-safe comparison. Two null justifications match, and a null never matches
		// a non-null one.
		if ((justification != other.justification) && (justification == null || !justification.equals(other.justification))) { //bail if the justifications aren't the same (most likely check)
			return false;
		}
		// result must be non-null here.
		if (!result.equals(other.result)) {
			return false;
		}
		if (lineNum != other.lineNum) {
			return false;
		}
		if (expIngredients.size() != other.expIngredients.size()) {
			return false;
		}
		// Ingredients are compared by line number only. This keeps the check from recursing, which
		// would never end for a transition that lists itself.
		for (int i = 0; i < expIngredients.size(); i++) {
			if (expIngredients.get(i).lineNum != other.expIngredients.get(i).lineNum) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Return the line number in string format.
	 *
	 * @return
	 */
	public String getLineNumString() {
		return String.valueOf(lineNum);
	}

	/**
	 * Helper method to generate a suitably formatted string to represent the
	 * justification of this transition
	 *
	 * @return
	 */
	public String getJustificationString() {
		String toRet = "";
		if (justification == null) {
			toRet += "...";
		} else {
			toRet += justification;
		}
		if (justification != null && !(justification.equals("Premise") || justification.equals("Assumption") || justification.equals("LEM") || justification.equals("Fresh Variable") || justification.equals("= intro"))) { //if it's a transitionary step, include ingredient transitions
			for (Transition t : expIngredients) {
				toRet += t.getLineNumString() + ", ";
			}
			// expIngredients must be non-empty here, because the trim removes the last two
			// characters whatever they are.
			toRet = (String) (toRet.subSequence(0, toRet.length() - 2)); //drop the trailing ", "
		}
		return toRet;
	}

	/**
	 * Called when you only need the textual output of the transition.
	 *
	 * @return
	 */
	@Override
	public String toString() {
		// Example: "P      | Premise".
		String toRet = result + "      | " + this.getJustificationString();
		return toRet;
	}
}
