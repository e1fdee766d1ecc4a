/*
 * A StableMarriagePlayer whose only override hands out its preferences front to back, removing
 * each one from the list as it is taken.
 */
package ch.epfl.lsir.nisb.algorithms.stablemarriage.extend;

public class Man extends StableMarriagePlayer {

    public Man(int nPreferencesSize) {
        super(nPreferencesSize);
    }

    public Man(int nPreferencesSize, String sName) {
        super(nPreferencesSize, sName);
    }

    @Override
    public StableMarriagePlayer PopFirstPreference() {
        // Any exception, such as one from an empty list, makes the method return null instead.
        try {
            return (StableMarriagePlayer) m_lPreferencesList.removeFirst();
        } catch (Exception e) {
            return null;
        }
    }


}
