/*
 * Builds facts from numeric type codes, 1 include, 2 exclude and 3 together, and derives reversed
 * and opposite facts from existing ones.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.fact;

public class FactFactory {

	/**
	 * factID must be a full mapping ID, which the AbstractFact string constructor parses; the new
	 * fact gets a fresh counter ID.
	 */
	public static AbstractFact createFact(String factID, int factType) {
		AbstractFact res = null;
		switch (factType) {
		case 1:
			res = new IncludeFact(factID);
			break;
		case 2:
			res = new ExcludeFact(factID);
			break;
		case 3:
			res = new TogetherFact(factID);
			break;
		default:
			throw new AssertionError("Exceptional case");
		}

		assert res != null;

		return res;
	}

	public static AbstractFact createReverseFact(AbstractFact fact) {
		// Swaps attributes and schemas but keeps the type. The null-ID path gives a fresh counter
		// ID, and the true flag is copied across.
		AbstractFact revFact = createFactRule(fact.getFeedbackType(), fact.getTargetAtt(), fact.getSourceAtt(), fact.getTargetSchemaID(),
				fact.getSourceSchemaID());
		revFact.setTrue(fact.isTrue());
		return revFact;
	}

	public static AbstractFact createOppositeFact(AbstractFact fact) {

		// Flips include to exclude and back by rebuilding from the full mapping ID, so the result
		// has a new ID and starts with the true flag set.
		switch (fact.getFeedbackType()) {
		case 1:
			return createFact(fact.getFullMappingTargetID(), 2);
		case 2:
			return createFact(fact.getFullMappingTargetID(), 1);
		case 3:
			throw new UnsupportedOperationException("Not support together fact now");
		default:
			throw new AssertionError("Exceptional case " + fact.getFeedbackType());
		}
	}

	public static AbstractFact createFactRule(int ruleType, String sourceAtt, String targetAtt, String sourceSchemaID, String targetSchemaID) {
		// A null ID sends the builder to the constructors that draw from the shared counter.
		return createFactRule(ruleType, null, sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
	}

	public static AbstractFact createFactRule(int ruleType, String id, String sourceAtt, String targetAtt, String sourceSchemaID,
			String targetSchemaID) {
		AbstractFact res = null;
		switch (ruleType) {
		case 1:
			if (id != null) {
				res = new IncludeFact(id, sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
			} else {
				res = new IncludeFact(sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
			}
			break;
		case 2:
			if (id != null) {
				res = new ExcludeFact(id, sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
			} else {
				res = new ExcludeFact(sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
			}
			break;
		case 3:
			if (id != null) {
				res = new TogetherFact(id, sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
			} else {
				res = new TogetherFact(sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
			}
			break;
		default:
			throw new AssertionError("Exceptional case " + ruleType);
		}
		return res;
	}

}
