package ch.epfl.lsir.nisb.algorithms.stablemarriage.extend;

import java.util.LinkedList;

/**
 * A participant of the stable marriage: a name, a preference list (most preferred first) and the
 * current partner.
 */
public class StableMarriagePlayer {

	/**
	 * The partners this player accepts, most preferred first.
	 */
	protected LinkedList<StableMarriagePlayer> m_lPreferencesList;
	/**
	 * The current partner, <code>null</code> while single.
	 */
	protected StableMarriagePlayer m_uPartner;
	private String m_sName;

	/**
	 * @param nPreferencesSize	the number of partners the preference list is expected to hold; the
	 * 							list starts empty and is filled with {@link #addPreference}
	 */
	public StableMarriagePlayer(int nPreferencesSize) {
		this(nPreferencesSize, null);
	}

	public StableMarriagePlayer(int nPreferencesSize, String sName) {
		m_lPreferencesList = new LinkedList<StableMarriagePlayer>();
		m_uPartner = null;
		m_sName = sName;
	}

	/**
	 * Appends a partner at the end of the preference list, i.e. less preferred than all before.
	 */
	public void addPreference(StableMarriagePlayer partner) {
		m_lPreferencesList.add(partner);
	}

	/**
	 * Removes and returns the most preferred partner left in the list, or <code>null</code> if
	 * the list is empty.
	 */
	public StableMarriagePlayer PopFirstPreference() {
		// Removing the entry means each partner is proposed to at most once; afterwards MorePrefer
		// no longer sees it.
		return m_lPreferencesList.pollFirst();
	}

	/**
	 * @return <code>true</code> if this player is single or ranks the candidate before the current
	 * 			partner.
	 */
	public boolean MorePrefer(StableMarriagePlayer candidate) {
		if (m_uPartner == null) {
			return true;
		}
		// Ranks are list positions, found by a linear search. A candidate not in the list is never
		// preferred; if the partner is missing, indexOf gives -1 and no candidate is preferred.
		int candIndex = m_lPreferencesList.indexOf(candidate);
		return candIndex >= 0 && candIndex < m_lPreferencesList.indexOf(m_uPartner);
	}

	public String getName() {
		return m_sName;
	}

	public StableMarriagePlayer getPartner() {
		return m_uPartner;
	}

	public void setPartner(StableMarriagePlayer partner) {
		m_uPartner = partner;
	}

	public boolean isMarried() {
		return m_uPartner != null;
	}

	@Override
	public String toString() {
		return m_sName;
	}
}
