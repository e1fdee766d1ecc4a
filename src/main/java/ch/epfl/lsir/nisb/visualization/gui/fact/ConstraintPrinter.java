/*
 * Writes a DLV-style answer set program of matching rules to a file. generateRuleFile opens a
 * Logger on outputFileName and writes its blocks in a fixed order: header comments, the general
 * rules every file gets, one block for each constraint the map turns on, the include/exclude
 * feedback rule, and the explanation rules. The private write methods each print one block and
 * share nothing but the Logger passed in. The blocks use each other's predicates: the general vio
 * rule reads vio1 and vio2, which only the 1-TO-1 and Cirlce blocks define, and the transitive
 * block reads rch, which only the Cirlce block defines. Turning a constraint off therefore leaves
 * those predicates empty.
 */
package ch.epfl.lsir.nisb.visualization.gui.fact;

import ch.epfl.lsir.nisb.dataAccess.tools.Logger;

import java.io.IOException;
import java.util.Map;

public class ConstraintPrinter {

	/**
	 * Path handed to the Logger when the rule file is written.
	 */
	private String outputFileName;
	/**
	 * Maps a constraint label to whether its rule block is written; only the five labels tested in
	 * generateRuleFile have any effect, and a false value skips the block.
	 */
	private Map<String, Boolean> constraints;

	public ConstraintPrinter(String outputFileName,
			Map<String, Boolean> constraints) {
		this.outputFileName = outputFileName;
		this.constraints = constraints;
	}

	public void generateRuleFile() {

		Logger out;

		System.out.println("Start generate rule file: " + outputFileName);

		try {
			// Logger is a project class whose use here may throw IOException; that is caught
			// below, where the stack trace is printed and the success message is skipped, so the
			// caller gets no other signal.
			out = new Logger(outputFileName, false);

			// header and general rules
			writeHeader(out);
			writeGeneralRule(out);

			// constraint rules
			for (String constraintType : constraints.keySet()) {
				// A label mapped to null would throw NullPointerException here when unboxed.
				// Labels are compared exactly, so a key spelled differently from the strings below
				// writes nothing. Blocks come out in the map's iteration order, which does not
				// change the program's meaning because rule order in an answer set program carries
				// none.
				if (constraints.get(constraintType) == true) {

					if (constraintType.equals("Cirlce")) {
						writeCircleConstraint(out);
					} else if (constraintType.equals("1-TO-1")) {
						writeOneToOneConstraint(out);
					} else if (constraintType.equals("Transitive Closure")) {
						writeTransitiveConstraint(out);
					} else if (constraintType.equals("Including")) {
						writeIncludingConstraint(out);
					} else if (constraintType.equals("Excluding")) {
						writeExcludingConstraint(out);
					}
				}
			}
			// feedback
			writeFeedbackInconsistencies(out);

			// explanation
			writeExplantionRule(out);

			out.close();

			System.out
					.println("Generate rule file successfully: " + outputFileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every line begins with %, the program's comment marker, so the header has no effect on
	 * solving.
	 */
	private void writeHeader(Logger out) {
		// header
		out.println("% Implement constraint 1-to-1 and parallel part");
		out.println("% with explanation");
		out.println("% created by: Jane Doe <jane.doe@mail.example>");
		out.println("% created: 2011.12.06");
		out.println("% last modified: 07.12.2011");
		out.println();
		out.println("% characteristic: ");
		out.println("% modification from dlv-rules-v4.txt");
		out.println("% evolve from dlv-rules-v4-inc.txt");
		out.println();
		out.println("% this file is also completed by rules to handle include, exclude, and together");
		out.println("% this file is also completed by rules to handle transitive closure (confirmed)");
		out.println("% modified by some include/exclude rule (see vio3)");
		out.println();
	}

	private void writeGeneralRule(Logger out) {
		// prepare relations
		out.println("% occured in: all");
		out.println("% make it undirected");
		out.println("% 1 relation for each pair X,Y or Y,X");
		// rel keeps each correspondence once with the smaller attribute first: cor(b,a) yields
		// rel(a,b) because b>a, and cor(a,b) yields the same rel(a,b), so later rules only see
		// ordered pairs.
		out.println("rel(X,Y) :- cor(X,Y), X<=Y.");
		out.println("rel(Y,X) :- cor(X,Y), X>Y.");
		out.println("% --- %");
		out.println();

		// include and exclude directed rules
		out.println("% occured in: all");
		out.println("% make include and exclude work in both directions");
		out.println("% and one correspondences cannot be in include and exclude in the same time");
		out.println("include(Y,X) :- include(X,Y).");
		out.println("exclude(Y,X) :- exclude(X,Y).");
		// Together with the two symmetric rules above, this rejects a pair that is both included
		// and excluded in either order, e.g. include(a,b) with exclude(b,a).
		out.println(":- include(X,Y), exclude(X,Y).");
		out.println("% --- %");
		out.println();

		out.println("% occured in: all");
		out.println("% pick matches, include is always in match");
		out.println("% the source of mch is rel and include");
		out.println("mch(X,Y) :- include(X,Y), X<=Y.");
		// Every related pair not fixed by include or exclude is guessed into either mch or out, so
		// each answer set is one candidate matching; include pairs are matched unconditionally on
		// the line above.
		out.println("mch(X,Y) v out(X,Y) :- rel(X,Y), not include(X,Y), not exclude(X,Y).");
		out.println("ok :- mch(X,Y).");
		// With ok, this rejects any answer set that holds no match at all.
		out.println(":- not ok.");
		out.println("% --- %");
		out.println();

		out.println("% occured in: all");
		out.println("% apply together to attributes");
		// attgt links every two distinct attributes that share a together group T; the constraint
		// rules exempt such pairs.
		out.println("attgt(X,Y) :- together(T,X), together(T,Y), X!=Y.");
		out.println("% --- %");
		out.println();

		out.println("% occured in: all");
		out.println("% handle include_candidate and exclude_candidate");
		out.println("% make include_candidate and exlude_candidate work both ways");
		out.println("include_candidate(Y,X) :- include_candidate(X,Y).");
		out.println("exclude_candidate(Y,X) :- exclude_candidate(X,Y).");
		out.println("% make sure that an include_candidate relation also treated as a correspondence relation");
		// Include candidates enter the guess through cor and then rel, so they can end up in mch
		// or out like any other correspondence.
		out.println("cor(X,Y) :- include_candidate(X,Y).");
		out.println("% --- %");
		out.println();

		out.println("% occured in: all");
		out.println("% We want only the maximal matching");
		out.println("vio(X,Y) :- vio1(X,Y).");
		out.println("vio(X,Y) :- vio2(X,Y).");
		// Maximality: a pair may stay out only if matching it would break an active constraint
		// (vio1 or vio2). With neither 1-TO-1 nor Cirlce enabled, vio is empty and every rel pair
		// must be in mch.
		out.println(":- out(X,Y), not vio(X,Y).");
		out.println("% --- %");
		out.println();
	}

	/**
	 * Enabling Excluding adds nothing here; exclude is still honoured through the general rules
	 * written for every file.
	 */
	private void writeExcludingConstraint(Logger out) {
		// no rules are written for the Excluding constraint

	}

	/**
	 * Enabling Including likewise adds nothing; include pairs are already forced into mch by the
	 * general rules.
	 */
	private void writeIncludingConstraint(Logger out) {
		// no rules are written for the Including constraint

	}

	private void writeTransitiveConstraint(Logger out) {
		// compute the matches
		// condition X<=Y takes care of the ordering
		// condition S1!=S2 only matches attributes of different schemas
		out.println("% occured in: transitive closure");
		out.println("% transitive closure (confirmed)");
		// Adds a match for each reachable pair X,Y from different schemas that is not excluded and
		// not already matched the other way. rch comes only from the Cirlce block, so without that
		// block this rule derives nothing.
		out.println("mch(X,Y) :- rch(X,Y), not exclude(X,Y), X!=Y, not mch(Y,X), X<=Y, attr(X,S1), attr(Y,S2), S1!=S2.");
		out.println("% --- %");
		out.println();
	}

	private void writeOneToOneConstraint(Logger out) {
		// Constraint (1): 1-1 one to one
		out.println("% occured in: 1-1 constraint");
		out.println("% Constraint (1): 1 to 1 constraint");
		// The four rules cover each orientation of two matches that share X: e.g. mch(a,x) and
		// mch(a,y) with x and y both in schema s is rejected unless x and y are together.
		out.println(":- mch(X,Y), mch(X,Z), attr(Y,S), attr(Z,S), Y!=Z, not attgt(Y,Z).");
		out.println(":- mch(Y,X), mch(Z,X), attr(Y,S), attr(Z,S), Y!=Z, not attgt(Y,Z).");
		out.println(":- mch(Y,X), mch(X,Z), attr(Y,S), attr(Z,S), Y!=Z, not attgt(Y,Z).");
		out.println(":- mch(X,Y), mch(Z,X), attr(Y,S), attr(Z,S), Y!=Z, not attgt(Y,Z).");
		out.println("% --- %");
		out.println();

		// supress the maximality
		out.println("% occured in: 1-1 constraint");
		out.println("% supress the maximality of constraint 1");
		out.println("% cannot add edges because invalidation of 1 to 1 constraint");
		// vio1 marks an out pair whose addition would break the rules above, which lets that pair
		// stay out under the maximality constraint in the general rules.
		out.println("vio1(X,Z) :- mch(X,Y), out(X,Z), attr(Y,S), attr(Z,S), Y!=Z, not attgt(Y,Z).");
		out.println("vio1(X,Z) :- mch(Y,X), out(X,Z), attr(Y,S), attr(Z,S), Y!=Z, not attgt(Y,Z).");
		out.println("vio1(Z,X) :- mch(X,Y), out(Z,X), attr(Y,S), attr(Z,S), Y!=Z, not attgt(Y,Z).");
		out.println("vio1(Z,X) :- mch(Y,X), out(Z,X), attr(Y,S), attr(Z,S), Y!=Z, not attgt(Y,Z).");
		out.println("% --- %");
		out.println();
	}

	private void writeCircleConstraint(Logger out) {
		// Constraint (2): parallel path / circle constraint
		out.println("% occured in: circle constraint");
		out.println("% Constraint (2): parallel part constraint");
		out.println("% cannot add edges because invalidation of parallel path / circle constraint");
		out.println("% rch works both ways");
		// rch is built over mch ignoring direction: from mch(a,b) and mch(c,b) it derives rch(a,b)
		// and then rch(a,c), so it holds every pair joined by a path of matches.
		out.println("rch(X,X) :- mch(X,Y).");
		out.println("rch(Y,Y) :- mch(X,Y).");
		out.println("rch(X,Z) :- rch(X,Y), mch(Y,Z).");
		out.println("rch(X,Z) :- rch(X,Y), mch(Z,Y).");
		// Rejects any path of matches joining two distinct attributes of one schema that are not
		// together, which rules out cycles and parallel paths.
		out.println(":- rch(X,Y), attr(X,S), attr(Y,S), X!=Y, not attgt(X,Y).");
		out.println("% --- %");
		out.println();

		// supress the maximality
		out.println("% occured in: circle constraint");
		out.println("% supress the maximality of constraint 2");
		// vio2 marks out pairs that, if matched, would connect a reachable attribute to another
		// attribute of the same schema, so they may stay out.
		out.println("vio2(X,Y) :- rch(Z,X), out(X,Y), attr(Z,S), attr(Y,S), Z!=Y, not attgt(Y,Z).");
		out.println("vio2(Y,X) :- rch(Z,X), out(Y,X), attr(Z,S), attr(Y,S), Z!=Y, not attgt(Y,Z).");
		out.println("vio2(Y,Z) :- rch(X,Y), rch(W,Z), out(Y,Z), attr(X,S), attr(W,S), X!=W, not attgt(X,W).");
		out.println("vio2(Z,Y) :- rch(X,Y), rch(W,Z), out(Z,Y), attr(X,S), attr(W,S), X!=W, not attgt(X,W).");
		out.println("% --- %");
		out.println();
	}

	private void writeFeedbackInconsistencies(Logger out) {
		// feedback circle constraint 1 (include-exclude inconsistency)
		// we can use simpler exclude rule (vio3)
		out.println("% occured in: feedback inconsistencies");
		out.println("% Constraint (3): include_candidate violate exclude constraint (and the other way around)");
		// vio3 flags include candidates the user excluded and exclude candidates the user
		// included; the explanation rule wit3 reads it, and vio does not.
		out.println("vio3(X,Y) :- include_candidate(X,Y), exclude(X,Y).");
		out.println("vio3(X,Y) :- exclude_candidate(X,Y), include(X,Y).");
		out.println("% --- %");
		out.println();
	}

	private void writeExplantionRule(Logger out) {
		// --- EXPLANATION GENERATION PART --- //
		out.println("% occured in: generates explanation");
		out.println("% occured in: generates explanation circle constraint");
		out.println("% occured in: generates explanation feedback inconsistency");
		out.println("% normally we want that include candidate also in the matches");
		out.println("% but, if not, its okay, output it anyway to get the explanation");
		out.println("% that's why we put \"weak constraint :~\" here");
		// A weak constraint penalizes each unmatched include candidate instead of forbidding it,
		// so answer sets still exist and inc_cand_fail can record which candidates failed, in both
		// orders after the second rule.
		out.println(":~ include_candidate(X,Y), not mch(X,Y), X<=Y.");
		out.println("inc_cand_fail(X,Y) :- include_candidate(X,Y), not mch(X,Y), X<=Y.");
		out.println("inc_cand_fail(X,Y) :- inc_cand_fail(Y,X).");
		out.println("% --- %");
		out.println();

		out.println("% for attributes in exclude_candidate, exclude it anyway :)");
		out.println(":~ mch(X,Y), exclude_candidate(X,Y).");
		out.println("ex_cand_fail(X,Y) :- mch(X,Y), exclude_candidate(X,Y).");
		out.println("ex_cand_fail(X,Y) :- ex_cand_fail(Y,X).");
		out.println();

		// These three blocks read vio1, vio2 and rch, so their witnesses stay empty when the
		// matching constraint is off.
		writeExplantionOneToOne(out);
		writeExplantionCircle(out);
		writeExplantionFeedbackInconsistencies(out);
	}

	private void writeExplantionOneToOne(Logger out) {
		// Constraint (1)
		out.println("% occured in: generates explanation 1-1 constraint");
		out.println("% this is to generate the witness");
		out.println("% define witness for 1-1 constraints");
		// wit1 names the existing matches that block a failed include candidate under 1-to-1: for
		// failed a,b with mch(a,c) and c in b's schema, wit1(a,c) is derived.
		out.println("wit1(X,Z) :- inc_cand_fail(X,Y), vio1(X,Y), mch(X,Z), attr(Y,S), attr(Z,S), Y!=Z.");
		out.println("wit1(Z,X) :- inc_cand_fail(X,Y), vio1(X,Y), mch(Z,X), attr(Y,S), attr(Z,S), Y!=Z.");
		out.println("wit1(Z,Y) :- inc_cand_fail(X,Y), vio1(X,Y), mch(Z,Y), attr(X,S), attr(Z,S), X!=Z.");
		out.println("wit1(Z,Y) :- inc_cand_fail(X,Y), vio1(X,Y), mch(Y,Z), attr(X,S), attr(Z,S), X!=Z.");
		out.println("% --- %");
		out.println();

	}

	private void writeExplantionCircle(Logger out) {
		// Constraint (2): circle part
		out.println("% occured in: generates explanation circle constraint");
		out.println("% this will be very long");
		out.println("% define witness for circle constraints");
		out.println("exp2 :- inc_cand_fail(X,Y), vio2(X,Y).");
		out.println("% inc_cand_fail only one way");
		out.println("wit2cand(X,Y) :- inc_cand_fail(X,Y), vio2(X,Y).");
		// For a failed candidate blocked by the circle rule, each match touching a node reachable
		// from either end is guessed as witness or not; the rules below keep only guesses that
		// form one path.
		out.println("wit2cand(W,Z) v out2cand(W,Z) :- inc_cand_fail(X,Y), vio2(X,Y), mch(W,Z), rch(X,W).");
		out.println("wit2cand(W,Z) v out2cand(W,Z) :- inc_cand_fail(X,Y), vio2(X,Y), mch(W,Z), rch(Y,W).");
		out.println();

		out.println("% edge() works both ways");
		out.println("edge(X,Y) :- wit2cand(X,Y).");
		out.println("edge(Y,X) :- wit2cand(X,Y).");
		out.println();

		out.println("% determine the first");
		// Whenever exp2 holds, exactly one first and exactly one last must be chosen; last is
		// picked only among non-first nodes, both must lie in one schema, and first may not sort
		// after last.
		out.println("first(X) v nfirst(X) :- edge(X,Y).");
		out.println("% we want to have at most 1 first");
		out.println(":- first(X), first(Y), X!=Y.");
		out.println("% we want to have at lease 1 first");
		out.println("ok_first :- first(X).");
		out.println(":- not ok_first, exp2.");
		out.println();

		out.println("% determine the last, from the -first()");
		out.println("last(X) v nlast(X) :- nfirst(X).");
		out.println("% we want to have at most 1 last");
		out.println(":- last(X), last(Y), X!=Y.");
		out.println("% we want to have at least 1 last");
		out.println("ok_last :- last(X).");
		out.println(":- not ok_last, exp2.");
		out.println();

		out.println("% first and last should be from the same schema");
		out.println(":- first(X), last(Y), attr(X,S1), attr(Y,S2), S1!=S2.");
		out.println("% removing the symmetric case");
		out.println(":- first(X), last(Y), X>Y.");
		out.println();

		out.println("% define reachability from first to last");
		// ecirc walks the edge graph from first and stops at last; each node gets at most one
		// outgoing and one incoming chosen edge, and every edge into last must be chosen, so ecirc
		// forms a single path.
		out.println("ecirc(X,Y) v necirc(X,Y) :- first(X), edge(X,Y).");
		out.println("ecirc(Y,Z) v necirc(Y,Z) :- ecirc(X,Y), not last(Y), edge(Y,Z).");
		out.println(":- ecirc(X,Y), ecirc(X,Z), Y!=Z.");
		out.println(":- ecirc(Y,X), ecirc(Z,X), Y!=Z.");
		out.println(":- not ecirc(X,Y), last(Y), edge(X,Y).");
		out.println();

		out.println("% populate wit2");
		// The witness is that path without the failed candidate's own edge.
		out.println("wit2(X,Y) :- ecirc(X,Y), not inc_cand_fail(X,Y).");
		out.println("% --- %");
		out.println();

	}

	private void writeExplantionFeedbackInconsistencies(Logger out) {
		// Constraint (3): feedback circle constraint 1 (include-exclude
		// inconsistency)
		out.println("% occured in: generates explanation feedback inconsistency");
		out.println("% populate wit3");
		// wit3 reports each include candidate contradicted by an exclude, once per pair because of
		// X<=Y.
		out.println("wit3(X,Y) :- include_candidate(X,Y), vio3(X,Y), exclude(X,Y), X<=Y.");
		out.println("% --- %");
		out.println();

	}
}
