/*
 * A StableMarriagePlayer that judges a candidate against its current partner by where each sits in
 * its own preference list.
 */
package ch.epfl.lsir.nisb.algorithms.stablemarriage.extend;

public class Woman extends StableMarriagePlayer {

    public Woman(int nPreferencesSize) {
        super(nPreferencesSize);
    }

    public Woman(int nPreferencesSize, String sName) {
        super(nPreferencesSize, sName);
    }

    @Override
    public boolean MorePrefer(StableMarriagePlayer candidate) {   // 判断候选是否比当前partner更好
        int currPartnerIndex = m_lPreferencesList.indexOf(m_uPartner);   // 在偏好列表中得到当前partner的位置。
        int candIndex = m_lPreferencesList.indexOf(candidate);

        // A lower index means more preferred: a candidate at 1 beats a partner at 3. A partner not
        // in the list gives -1, so no candidate wins.
        if (candIndex < currPartnerIndex){
            return true;}
        return false;
    }
}
