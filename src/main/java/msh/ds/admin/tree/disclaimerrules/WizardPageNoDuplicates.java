/*
 * A Swing wizard page that edits the settings of a disclaimer duplicates protector, with a check
 * box that turns the protector on or off and a slider that picks its sensitivity. setSettings
 * loads a DisclaimerNoDuplicatesDesc into the controls, and getSettings builds a new one from
 * their current state, so the controls themselves are the only place the settings live. Toggling
 * the check box, or loading settings, runs updateControlsState, which keeps the slider enabled
 * only while the check box is selected. The wizard hooks accept any state, leave apply empty and
 * ignore the presentation type.
 */
package msh.ds.admin.tree.disclaimerrules;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import msh.app.lib.req.desc.DisclaimerNoDuplicatesDesc;
import msh.app.lib.ui.wizard.IWizardPage;
import msh.app.lib.ui.wizard.WizardPresentationType;
import msh.lib.base.iface.IContext;

public class WizardPageNoDuplicates extends JPanel implements IWizardPage
{

    private static final long serialVersionUID = 5785589812129375714L;

    private final IContext   context;

    /**
     * Holds the sensitivity, an integer from 3 to 10 once the constructor has set its range, read
     * by getSettings.
     */
    private JSlider          wndSliderSensitivity;

    private JCheckBox        wndCheckBoxEnable;

    /**
     * Create the panel.
     */
    public WizardPageNoDuplicates(IContext context)
    {
        this.context = context;

        JLabel lblnoDuplicatesProtector = new JLabel(
            "<html><table cellpadding=5><tr><td>Use duplicates protector when only one disclaimer should be added to message.</td></tr></table></html>");
        lblnoDuplicatesProtector.setVerticalAlignment(SwingConstants.TOP);
        lblnoDuplicatesProtector.setOpaque(true);
        lblnoDuplicatesProtector.setForeground(Color.WHITE);
        lblnoDuplicatesProtector.setBackground(Color.DARK_GRAY);

        wndCheckBoxEnable = new JCheckBox("Enable duplicates protector");
        wndCheckBoxEnable.setMnemonic('e');
        // Each user toggle re-runs updateControlsState so the slider follows the check box.
        wndCheckBoxEnable.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ev)
            {
                try
                {
                    updateControlsState();
                } catch (Exception e)
                {
                }
            }
        });
        // setSelected fires no action event, so the listener does not run here; the slider,
        // created below, starts enabled and already matches this selected default.
        wndCheckBoxEnable.setSelected(true);

        JLabel lbltekstWyjasniajacyO = new JLabel(
            "<html>If value of sensitivity is higher then searching for disclaimer is more tight. Highest value will look for disclaimer exactly the same like composed one. Any word, punctuation mark or a new line cannot be missing or cannot be added inside already inserted disclaimer. If disclaimer will be reformatted by replaying message, searching algorithm will not find it.<br>\r\n<br>\r\nLower the value when application is inserting another disclaimer too often.");
        lbltekstWyjasniajacyO.setVerticalAlignment(SwingConstants.TOP);

        wndSliderSensitivity = new JSlider();
        // A new JSlider has range 0 to 100 and value 50. In this order of calls, the minimum
        // becomes 3, the value is set to 9, and the maximum is then cut to 10, which leaves eight
        // positions from 3 to 10 with 9 selected.
        wndSliderSensitivity.setMinimum(3);
        wndSliderSensitivity.setMajorTickSpacing(1);
        wndSliderSensitivity.setValue(9);
        wndSliderSensitivity.setMaximum(10);
        // With a tick spacing of 1, snapping keeps each drag on a whole step of the 3 to 10 range.
        wndSliderSensitivity.setSnapToTicks(true);
        wndSliderSensitivity.setPaintTicks(true);

        JLabel lblLow = new JLabel("Low");

        JLabel lblHigh = new JLabel("High");
        // The header label spans the full width. The check box sits under it, and the slider, the
        // Low and High labels and the explanation are indented 21 pixels beneath the check box.
        GroupLayout groupLayout = new GroupLayout(this);
        groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(lblnoDuplicatesProtector, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
            .addGroup(groupLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(wndCheckBoxEnable)
                    .addGroup(groupLayout
                        .createSequentialGroup()
                        .addGap(21)
                        .addGroup(groupLayout
                            .createParallelGroup(Alignment.LEADING)
                            .addComponent(lbltekstWyjasniajacyO, GroupLayout.DEFAULT_SIZE, 409, Short.MAX_VALUE)
                            .addGroup(
                                groupLayout.createSequentialGroup().addComponent(lblLow)
                                    .addPreferredGap(ComponentPlacement.RELATED, 336, Short.MAX_VALUE)
                                    .addComponent(lblHigh))
                            .addComponent(wndSliderSensitivity, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 373,
                                Short.MAX_VALUE)))).addContainerGap()));
        groupLayout.setVerticalGroup(groupLayout
            .createParallelGroup(Alignment.LEADING)
            .addGroup(
                groupLayout
                    .createSequentialGroup()
                    .addComponent(lblnoDuplicatesProtector, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .addGap(18)
                    .addComponent(wndCheckBoxEnable)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(wndSliderSensitivity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(
                        groupLayout.createParallelGroup(Alignment.BASELINE).addComponent(lblLow).addComponent(lblHigh))
                    .addGap(18)
                    .addComponent(lbltekstWyjasniajacyO, GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE)
                    .addContainerGap()));
        setLayout(groupLayout);
    }

    @Override
    public String getWizardPageName()
    {
        return "Duplicates";
    }

    @Override
    public boolean beforeApply()
    {
        // No validation is needed because the slider confines the sensitivity to 3 to 10 and the
        // check box can only be on or off.
        return true;
    }

    @Override
    public void apply()
    {
    }

    @Override
    public String getHelpUrl()
    {
        return null;
    }

    @Override
    public boolean isAdvanced()
    {
        return true;
    }

    /**
     * Only the slider changes here, and the check box itself always stays enabled.
     */
    private void updateControlsState()
    {
        boolean enable = wndCheckBoxEnable.isSelected();
        wndSliderSensitivity.setEnabled(enable);
    }

    /**
     * Returns a fresh object on each call. The sensitivity is read even when the protector is
     * disabled, so a disabled rule still carries its last slider value.
     */
    public DisclaimerNoDuplicatesDesc getSettings()
    {
        DisclaimerNoDuplicatesDesc desc = new DisclaimerNoDuplicatesDesc();
        desc.setEnabled(wndCheckBoxEnable.isSelected());
        desc.setSensitivity(wndSliderSensitivity.getValue());
        return desc;
    }

    /**
     * desc must not be null. JSlider.setValue clamps out-of-range values, so a stored sensitivity
     * of 12 shows as 10 and 0 shows as 3.
     */
    public void setSettings(DisclaimerNoDuplicatesDesc desc)
    {
        wndCheckBoxEnable.setSelected(desc.isEnabled());
        wndSliderSensitivity.setValue(desc.getSensitivity());
        // Needed because setSelected above fires no action event, so without this call the slider
        // would keep whatever enabled state it had before.
        updateControlsState();
    }

    @Override
    public void setPresentationType(WizardPresentationType type)
    {
        // Only a default branch exists, so every presentation type returns at once and leaves the
        // page unchanged.
        switch (type)
        {
        default:
            return;
        }
    }
}
