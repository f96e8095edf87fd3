/*
 * Edits a HeaderAddActionDesc in place. Two text fields start from the descriptor's header name
 * and value, and a document listener copies both fields back into the descriptor after every
 * insert, removal or attribute change. Because the descriptor itself is changed, there is no
 * separate apply step: whoever passed it in sees each edit as it is typed.
 */
package msh.ds.admin.actions;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import msh.app.lib.action.desc.HeaderAddActionDesc;
import msh.app.lib.ui.IActionPanel;

/**
 * Panel for the header-add action: the header's name and value. Every edit is written into the
 * descriptor at once.
 */
public class PanelAddHeaderAction extends JPanel implements IActionPanel {

	private static final long serialVersionUID = -4467186232418573316L;

	/**
	 * Shared with the caller and written only by FieldsListener.
	 */
	private final HeaderAddActionDesc desc;
	private JTextField wndTextFieldName;
	private JTextField wndTextFieldValue;

	public PanelAddHeaderAction(HeaderAddActionDesc desc) {
		this.desc = desc;

		JLabel lblName = new JLabel("Header name:");
		lblName.setDisplayedMnemonic('n');
		// The listeners are attached only at the end of the constructor, so these initial values
		// are not written back into the descriptor.
		wndTextFieldName = new JTextField(desc.getHeaderName());
		lblName.setLabelFor(wndTextFieldName);

		JLabel lblValue = new JLabel("Header value:");
		lblValue.setDisplayedMnemonic('v');
		wndTextFieldValue = new JTextField(desc.getHeaderValue());
		lblValue.setLabelFor(wndTextFieldValue);

		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setAutoCreateGaps(true);
		groupLayout.setAutoCreateContainerGaps(true);
		// One column holds the labels and the other holds the fields. The fields prefer a width of
		// 250 and take any extra width.
		groupLayout.setHorizontalGroup(
			groupLayout.createSequentialGroup()
				.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(lblName)
					.addComponent(lblValue))
				.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(wndTextFieldName, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
					.addComponent(wndTextFieldValue, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE))
		);
		groupLayout.setVerticalGroup(
			groupLayout.createSequentialGroup()
				.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(lblName)
					.addComponent(wndTextFieldName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(lblValue)
					.addComponent(wndTextFieldValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		setLayout(groupLayout);

		DocumentListener listener = new FieldsListener();
		wndTextFieldName.getDocument().addDocumentListener(listener);
		wndTextFieldValue.getDocument().addDocumentListener(listener);
	}

	private final class FieldsListener implements DocumentListener {
		@Override
		public void insertUpdate(DocumentEvent e) {
			// Insert and removal both go through changedUpdate, so every kind of edit takes the
			// same path.
			changedUpdate(e);
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			changedUpdate(e);
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			// Both fields are copied whichever one changed, so the descriptor always matches both
			// fields together.
			desc.setHeaderName(wndTextFieldName.getText());
			desc.setHeaderValue(wndTextFieldValue.getText());
		}
	}
}
