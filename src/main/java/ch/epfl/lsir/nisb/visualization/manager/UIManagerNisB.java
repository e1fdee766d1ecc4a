/*
 * Installs the JTattoo Smart look and feel for Swing; if that fails, it prints the stack trace and
 * continues.
 */
package ch.epfl.lsir.nisb.visualization.manager;

import com.jtattoo.plaf.smart.SmartLookAndFeel;

import javax.swing.UIManager;

public class UIManagerNisB {
    public UIManagerNisB() {
    }

    public void setUpUI() {
        try {
            UIManager.setLookAndFeel(new SmartLookAndFeel());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
