/*
 * Shows two titled radio groups, one for after the rule was applied and one for after it was not,
 * and each chooses between going on and stopping. getNextRule builds a NextActionDesc from the two
 * "go" buttons, and setNextRule selects the buttons from one. The constructor calls setNextRule
 * with a default NextActionDesc so that each group starts with a selection.
 */
package msh.app.lib.ui.wizard;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import msh.app.lib.action.desc.NextActionDesc;
import msh.lib.base.iface.IContext;

/**
 * Whether processing goes on to the next rule or stops, after the rule was applied and after it
 * was not.
 */
public class WizardPageNext extends AbstractWizardPage {

	private static final long serialVersionUID = -1360418519935012658L;
	private final JRadioButton wndRadioAppliedGo = new JRadioButton("Go to the next rule");
	private final JRadioButton wndRadioAppliedStop = new JRadioButton("Stop processing more rules");
	private final JRadioButton wndRadioNotAppliedGo = new JRadioButton("Go to the next rule");
	private final JRadioButton wndRadioNotAppliedStop = new JRadioButton("Stop processing more rules");

	public WizardPageNext(IContext context) {
		super("Next", "Choose what happens after this rule: go on to the next rule or stop processing.");
		JPanel content = getContent();
		content.setLayout(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Zero rows means one column that takes as many rows as groups are added, with 10 pixels
		// between them.
		JPanel groups = new JPanel(new GridLayout(0, 1, 0, 10));
		groups.add(createGroup("If rule was applied", wndRadioAppliedGo, wndRadioAppliedStop));
		groups.add(createGroup("If rule was not applied", wndRadioNotAppliedGo, wndRadioNotAppliedStop));
		// NORTH keeps the groups at their preferred height at the top instead of stretching them
		// over the page.
		content.add(groups, BorderLayout.NORTH);
		setNextRule(new NextActionDesc());
	}

	private JPanel createGroup(String title, JRadioButton go, JRadioButton stop) {
		JPanel panel = new JPanel(new GridLayout(2, 1));
		panel.setBorder(BorderFactory.createTitledBorder(title));
		// Each pair gets its own ButtonGroup, so picking in one group leaves the other group's
		// choice alone.
		ButtonGroup group = new ButtonGroup();
		group.add(go);
		group.add(stop);
		panel.add(go);
		panel.add(stop);
		return panel;
	}

	public NextActionDesc getNextRule() {
		// Only the "go" buttons are read, because inside a pair an unselected "go" means "stop".
		// For example, applied set to Stop and not-applied set to Go gives (false, true).
		return new NextActionDesc(wndRadioAppliedGo.isSelected(), wndRadioNotAppliedGo.isSelected());
	}

	public void setNextRule(NextActionDesc next) {
		wndRadioAppliedGo.setSelected(next.isIfApplied());
		// In a ButtonGroup, setSelected(false) on the selected button has no effect, so the switch
		// happens through whichever of the two calls passes true.
		wndRadioAppliedStop.setSelected(!next.isIfApplied());
		wndRadioNotAppliedGo.setSelected(next.isIfNotApplied());
		wndRadioNotAppliedStop.setSelected(!next.isIfNotApplied());
	}
}
