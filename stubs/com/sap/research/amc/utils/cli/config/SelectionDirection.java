// Small stand-in for the SAP AMC matcher API, written for this project; not the original library.
package com.sap.research.amc.utils.cli.config;

/**
 * From which side a candidate pair must pass the selection: its source element, its target
 * element, or both.
 */
public enum SelectionDirection {
	FORWARD, BACKWARD, BOTH
}
