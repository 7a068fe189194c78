/*
 * Represents a predicate or term as a function name plus a list of argument predicates, built
 * directly or from an ANTLR tree whose ")" nodes hold the name followed by the arguments.
 * Substitution, equality and printing all recurse through the argument list, and a node with no
 * arguments acts as a plain variable or constant.
 */
package bepe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.tree.CommonTree;

public class Predicate extends Expression implements Serializable {

	String func;
	ArrayList<Predicate> args = new ArrayList<Predicate>();

	public Predicate(String name, ArrayList<Predicate> arguments) {
		super(name);
		func = name;
		args = arguments;
	}

	public Predicate(String variable) {
		super(variable);
		func = variable;
	}

	public Predicate(CommonTree tree) {
		super(tree.getText());
		if (!(tree.getText().equals(")"))) {
			func = tree.getText();
			return;
		}
		// a ")" node holds the function name followed by its arguments
		List<CommonTree> kids = tree.getChildren();
		func = kids.get(0).getText();
		if (kids.isEmpty()) {
			return;
		}
		for (int i = 1; i < kids.size(); i++) {
			args.add(new Predicate(kids.get(i)));
		}
	}

	@Override
	public Predicate clone() {
		// Only the list is copied, so the clone shares its argument Predicate objects with this
		// one.
		return new Predicate(func, (ArrayList<Predicate>) args.clone());
	}

	@Override
	public Predicate plugIn(String oldV, String newV) {
		ArrayList<Predicate> newArgs = new ArrayList<Predicate>();
		// Only leaf arguments whose name matches are replaced, and this node's own name is kept,
		// so f(x, g(x)) with x to y gives f(y, g(y)).
		for (int i = 0; i < args.size(); i++) {
			if (args.get(i).args.isEmpty()) {
				if (args.get(i).func.equals(oldV)) {
					newArgs.add(new Predicate(newV));
				} else {
					newArgs.add(new Predicate(args.get(i).func));
				}
			} else {
				newArgs.add(args.get(i).plugIn(oldV, newV));
			}
		}
		return new Predicate(this.func, newArgs);
	}

	@Override
	public boolean equals(Expression other) {
		if (!(other instanceof Predicate)) {
			return false;
		}
		Predicate p = (Predicate) other;
		if (!p.func.equals(this.func)) {
			return false;
		}
		if (p.args.size() != this.args.size()) {
			return false;
		}
		// Arguments are compared pairwise in order, recursing through nested predicates.
		for (int i = 0; i < args.size(); i++) {
			if (!p.args.get(i).equals(this.args.get(i))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String toString() {
		if (this.args.isEmpty()) {
			return this.func;
		}
		// For func f with leaf arguments a and b this builds "f(a, b)".
		String toRet = func + "(" + args.get(0);
		for (int i = 1; i < args.size(); i++) {
			toRet += ", " + args.get(i).toString();
		}
		toRet += ")";
		return toRet;
	}
}
