/*
 * Turns the page's plain text, HTML and encoding choice into a one-item collection holding an
 * AddSignatureActionDesc, which points to a template by id. It also loads such an action back into
 * the controls. getAction writes into the shared templates collection, creating and registering a
 * TemplateDesc when the page has none, so the stored id matches a template there. setAction finds
 * the template by the first action's id and fills the text, HTML, encoding radios and editability
 * from it.
 */
package msh.ds.admin.tree.signaturerules;

import msh.app.lib.EncodingConvertType;
import msh.app.lib.action.desc.ActionDescCollection;
import msh.app.lib.action.desc.AddSignatureActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.action.iface.IActionDescCollection;
import msh.app.lib.templates.TemplateDesc;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.ds.admin.tree.disclaimerrules.WizardPageTemplate;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServicesContainer;

/**
 * Wizard page for signature.
 */
public class WizardPageSignature extends WizardPageTemplate {
    
	private static final long serialVersionUID = 8790327694910448306L;

    /**
     * Default constructor.
     * @param context
     * @param pageName
     * @param templates
     * @param data
     */
	public WizardPageSignature(final IContext context, final String pageName,
    					   	final TemplatesDescCollection templates,
							final IServicesContainer data) {
		super(context, pageName, templates, data);
	}

	/**
	 * Get action from the page.
	 */
	@Override
	public IActionDescCollection getAction() {
		ActionDescCollection col = new ActionDescCollection();
		
		String plain = this.wndTextAreaPlain.getText();
		String html = null;
    	// A read-only HTML template is used as-is and the designer is not consulted.
    	if (this.readOnlyHtmlTemplate != null) {
    		html = this.readOnlyHtmlTemplate;
    	}
    	else {
			// In source mode the edited source is pushed into the designer first, so getHtmlSource
			// returns the latest text rather than the designer's older content.
			if (this.wndRadioHtmlSource.isSelected() == true) {
				this.wndHtmlDesigner.setHtmlSource(this.wndHtmlSource.getText());
			}
			html = this.wndHtmlDesigner.getHtmlSource();
    	}
    	
    	// A new template is registered before its id is read below, so the action never refers to
    	// a template missing from the collection.
    	if (this.template == null) {
    		this.template = new TemplateDesc();
    		this.templates.add(template);
    	}
    	
		this.template.setName("");
		this.template.setPlainTemplate(plain);						
		this.template.setHtmlTemplate(html);
		// The template is editable only when no read-only HTML was used.
		this.template.setEditable(this.readOnlyHtmlTemplate == null);
    	
    	// Message encoding is the default; only the template radio switches it to
    	// ENCODING_FROM_DISCLAIMER.
    	EncodingConvertType encoding = EncodingConvertType.ENCODING_FROM_MESSAGE;
    	if (this.wndRadioEncodingFromTemplate.isSelected() == true) {
    		encoding = EncodingConvertType.ENCODING_FROM_DISCLAIMER;
    	}
		
		AddSignatureActionDesc desc = new AddSignatureActionDesc(this.template.getId(), encoding);
		col.add(desc);
		return col;
	}		

	/**
	 * Set action to the page.
	 */
	@Override
	public void setAction(IActionDescCollection actions) {
		
		IActionDesc first = actions.getFirst();
		// An empty collection or an action of another type leaves the page unchanged.
		if (first == null) {
			return;
		}
		if (first instanceof AddSignatureActionDesc == false) {
			return;
		}
		AddSignatureActionDesc desc = (AddSignatureActionDesc) first;
		
		String templateId = desc.getTemplateId();
		// The page now holds this template, so a later getAction updates it instead of adding a
		// new one.
		this.template = this.templates.getTemplate(templateId);
		
		this.wndTextAreaPlain.setText(this.template.getPlainTemplate());
		this.wndHtmlDesigner.setHtmlSource(this.template.getHtmlTemplate());
		this.wndRadioEncodingFromTemplate.setSelected(desc.getEncodingType() == EncodingConvertType.ENCODING_FROM_DISCLAIMER);
		this.wndRadioEncodingFromMessage.setSelected(desc.getEncodingType() == EncodingConvertType.ENCODING_FROM_MESSAGE);
		this.setEditable(template.isEditable(), this.template.getHtmlTemplate());
	}
}
