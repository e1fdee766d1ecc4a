/*
 * Holds one attribute correspondence between a source and a target schema, with flags for enabled,
 * validated, new and true. Subclasses add only constructors. The kind of fact is read back from
 * the subclass in getFeedbackType, which drives toString and getTypeName. Identity rests on the
 * class and the two attribute names, not on the schemas or the ID.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.fact;

import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractFact implements Fact {

	/**
	 * Shared by every subclass. It starts at -1, so the first generated ID is "0", the next "1",
	 * and so on.
	 */
	protected static int count = -1;

	protected String id;

	protected String sourceAtt;

	protected String targetAtt;

	protected String sourceSchemaID;

	protected String targetSchemaID;

	protected boolean isEnable;

	protected boolean isValidate;

	protected boolean isNew;

	private boolean isTrue;

	{
		// Runs before every constructor body, so each fact starts as true whichever constructor is
		// used.
		isTrue = true;
	}

	public AbstractFact(String sourceAtt, String targetAtt, String sourceSchemaID, String targetSchemaID) {
		this.id = generateID();
		this.sourceAtt = sourceAtt;
		this.targetAtt = targetAtt;
		this.sourceSchemaID = sourceSchemaID;
		this.targetSchemaID = targetSchemaID;
		this.isEnable = true;
		this.isValidate = false;
		this.isNew = true;
	}

	/**
	 * Parses an ID shaped like schemaA-TO-schemaB-attrib-attA-CORR-attB: the part before -attrib-
	 * gives the schemas, the part after gives the attributes. With "s1-TO-s2-attrib-a-CORR-b" the
	 * fact maps a to b, from s1 to s2. An ID lacking any separator throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public AbstractFact(String fullMappingTargetID) {
		id = generateID();
		sourceAtt = fullMappingTargetID.split("-attrib-")[1].split("-CORR-")[0];
		targetAtt = fullMappingTargetID.split("-attrib-")[1].split("-CORR-")[1];
		sourceSchemaID = fullMappingTargetID.split("-attrib-")[0].split("-TO-")[0];
		targetSchemaID = fullMappingTargetID.split("-attrib-")[0].split("-TO-")[1];
		isEnable = true;
		isValidate = false;
		isNew = true;
	}

	/**
	 * Keeps the given ID and leaves the shared counter untouched.
	 */
	public AbstractFact(String id, String sourceAtt, String targetAtt, String sourceSchemaID, String targetSchemaID) {
		this.id = id;
		this.sourceAtt = sourceAtt;
		this.targetAtt = targetAtt;
		this.sourceSchemaID = sourceSchemaID;
		this.targetSchemaID = targetSchemaID;
		this.isEnable = true;
		this.isValidate = false;
		this.isNew = true;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSourceAtt() {
		return sourceAtt;
	}

	public void setSourceAtt(String sourceAtt) {
		this.sourceAtt = sourceAtt;
	}

	public String getTargetAtt() {
		return targetAtt;
	}

	public void setTargetAtt(String targetAtt) {
		this.targetAtt = targetAtt;
	}

	public String getSourceSchemaID() {
		return sourceSchemaID;
	}

	public void setSourceSchemaID(String sourceSchemaID) {
		this.sourceSchemaID = sourceSchemaID;
	}

	public String getTargetSchemaID() {
		return targetSchemaID;
	}

	public void setTargetSchemaID(String targetSchemaID) {
		this.targetSchemaID = targetSchemaID;
	}

	/**
	 * Hashes only the two attributes, matching equals, which compares only the class and the two
	 * attributes.
	 */
	public int hashCode() {
		int result = 17;
		result = 31 * result + (sourceAtt == null ? 0 : sourceAtt.hashCode());
		result = 31 * result + (targetAtt == null ? 0 : targetAtt.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes keeps an IncludeFact and an ExcludeFact on the same attributes
		// apart.
		if (getClass() != obj.getClass())
			return false;

		AbstractFact other = (AbstractFact) obj;
		// ignore isTrue feature
		boolean flag1 = StringUtil.compareString(sourceAtt, other.sourceAtt);
		boolean flag2 = StringUtil.compareString(targetAtt, other.targetAtt);
		if (flag1 && flag2) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Increments before reading, so the counter holds the last ID handed out.
	 */
	private static String generateID() {
		count++;
		return String.valueOf(count);
	}

	public boolean isEnable() {
		return isEnable;
	}

	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}

	/**
	 * The row order is ID, enable flag, source leaf, target leaf, matching the headers from
	 * getAttNames.
	 */
	public List<Object> getData() {
		List<Object> res = new ArrayList<Object>();
		res.add(id);
		res.add(isEnable);
		res.add(StringUtil.getLeaf(sourceAtt));
		res.add(StringUtil.getLeaf(targetAtt));

		return res;
	}

	public static List<String> getAttNames() {
		List<String> res = new ArrayList<String>();
		res.add("ID");
		res.add("Enable");
		res.add("Souce Attribtue");
		res.add("Target Attribute");

		return res;
	}

	public void setData(Object value, int col) {
		// The ID at index 0 is a String, so the first match for the boxed isEnable is column 1.
		// Only that column is written; a non-Boolean value there throws ClassCastException.
		int enableColumn = getData().indexOf(isEnable);
		if (col == enableColumn) {
			this.setEnable((Boolean) value);
		}

	}

	public boolean isValidate() {
		return isValidate;
	}

	public void setValidate(boolean isValidate) {
		this.isValidate = isValidate;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	// 1 = include, 2 = exclude, 3 = together
	public int getFeedbackType() {
		// Codes 1, 2 and 3 are the ones FactFactory and getFactName accept. Any other subclass,
		// SkipFact included, raises AssertionError here, and so also in toString and getTypeName.
		if (this instanceof IncludeFact) {
			return 1;
		} else if (this instanceof ExcludeFact) {
			return 2;
		} else if (this instanceof TogetherFact) {
			return 3;
		} else {
			throw new AssertionError("Exceptional type " + this.getClass());
		}
	}

	/**
	 * Uses both schemas but only the source attribute, whereas the full ID below also adds the
	 * target attribute.
	 */
	public String getMappingTargetID() {
		return GraphUtil.generateMappingTargetID(sourceSchemaID, targetSchemaID, sourceAtt);
	}

	public String getFullMappingTargetID() {
		return GraphUtil.generateFullMappingID(sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
	}

	public boolean isTrue() {
		return isTrue;
	}

	public void setTrue(boolean isTrue) {
		this.isTrue = isTrue;
	}

	@Override
	public String toString() {
		return getFactName(getFeedbackType()) + "(" + sourceAtt + ", " + targetAtt + ")";
	}

	/**
	 * Codes outside 1 to 3 yield null.
	 */
	public static String getFactName(int factType) {
		String res = null;
		switch (factType) {
		case 1:
			res = "Include";
			break;
		case 2:
			res = "Exclude";
			break;
		case 3:
			res = "Together";
			break;
		default:
			break;
		}
		return res;
	}
	
	/**
	 * Gives the same labels as getFactName, taken from this fact's own type.
	 */
	public String getTypeName(){
		String res = null;
		switch (getFeedbackType()) {
		case 1:
			res = "Include";
			break;
		case 2:
			res = "Exclude";
			break;
		case 3:
			res = "Together";
			break;
		default:
			break;
		}
		return res;
	}

}
