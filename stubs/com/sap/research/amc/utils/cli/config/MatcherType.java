// Small stand-in for the SAP AMC matcher API, written for this project; not the original library.
package com.sap.research.amc.utils.cli.config;

/**
 * The element matchers: what of two elements they compare.
 */
public enum MatcherType {
	/** the names on the paths from the root */
	PATH,
	/** the names of the leaves below */
	LEAF,
	/** the types */
	DATATYPE,
	/** the names of the parents */
	PARENT,
	/** the names of the other children of the parents */
	SIBLING,
	/** the names */
	NAME,
	/** the names of the children */
	CHILDREN,
	/** the words of the whole paths */
	TOKENPATH
}
