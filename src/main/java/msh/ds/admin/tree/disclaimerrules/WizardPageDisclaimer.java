/*
 * Wizard page that turns the edited disclaimer text into a rule action and back. getAction saves
 * the plain and HTML text into a template, adding a new one to the shared template collection the
 * first time. It returns a one-element collection holding an AddDisclaimerActionDesc that refers
 * to the template by id and carries the chosen encoding. setAction does the reverse for an
 * existing disclaimer action, loading its template into the editors and the encoding radio
 * buttons.
 */
package msh.ds.admin.tree.disclaimerrules;

import msh.app.lib.EncodingConvertType;
import msh.app.lib.action.desc.ActionDescCollection;
import msh.app.lib.action.desc.AddDisclaimerActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.action.iface.IActionDescCollection;
import msh.app.lib.templates.TemplateDesc;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServicesContainer;

public class WizardPageDisclaimer extends WizardPageTemplate {

	private static final long serialVersionUID = 8790327694910448306L;
	
	
	public WizardPageDisclaimer(IContext context, String pageName, TemplatesDescCollection templates, IServicesContainer data) {
		super(context, pageName, templates, data);
	}

	public IActionDescCollection getAction() {
		
		final ActionDescCollection col = new ActionDescCollection();
		
		final String plain = wndTextAreaPlain.getText();
		String html = null;

		// Imported read-only HTML is kept exactly as given. Otherwise, when the HTML source view
		// is selected, its text is pushed into the designer first so the designer returns the
		// latest edits.
		if(readOnlyHtmlTemplate!=null) {
			html = readOnlyHtmlTemplate;
		}
		else {
			if(wndRadioHtmlSource.isSelected()) {
				wndHtmlDesigner.setHtmlSource(wndHtmlSource.getText());
			}
			html = wndHtmlDesigner.getHtmlSource();
		}
		
		// store template
		if(template==null) {
			template = new TemplateDesc();
			templates.add(template);
		}

		template.setName("");
		template.setPlainTemplate(plain);
		template.setHtmlTemplate(html);
		// The template stays editable only when no read-only HTML was imported.
		template.setEditable(readOnlyHtmlTemplate==null);
		
		// The encoding follows the message unless the template-encoding radio button is selected.
		EncodingConvertType encoding = EncodingConvertType.ENCODING_FROM_MESSAGE;
		if(wndRadioEncodingFromTemplate.isSelected()) {
			encoding = EncodingConvertType.ENCODING_FROM_DISCLAIMER;
		}
		
		final AddDisclaimerActionDesc desc = new AddDisclaimerActionDesc(template.getId(), encoding);
		col.add(desc);
		
		return col;
		
	}
	
	public void setAction(IActionDescCollection actions) {

		final IActionDesc first = actions.getFirst();
		// Only the first action is examined, and an empty collection or a non-disclaimer action
		// leaves the page unchanged.
		if(first==null) {
			return;
		}
		
		if(!(first instanceof AddDisclaimerActionDesc)) {
			return;
		}
		
		final AddDisclaimerActionDesc desc = (AddDisclaimerActionDesc)first;
		final String templateId = desc.getTemplateId();
		template = this.templates.getTemplate(templateId);
		
		wndTextAreaPlain.setText(template.getPlainTemplate());
		wndHtmlDesigner.setHtmlSource(template.getHtmlTemplate());
		
		wndRadioEncodingFromTemplate.setSelected(desc.getEncodingType()==EncodingConvertType.ENCODING_FROM_DISCLAIMER);
		wndRadioEncodingFromMessage.setSelected(desc.getEncodingType()==EncodingConvertType.ENCODING_FROM_MESSAGE);
		
		setEditable(template.isEditable(), template.getHtmlTemplate());
	}
}
