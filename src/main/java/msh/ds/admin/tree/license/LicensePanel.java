/*
 * Adapts the shared license content panel to one server's settings request, which also holds the
 * current license. update builds an UPDATE RequestLicense from that request's server, license and
 * token and passes it to the base class's receive. Each license that arrives through receive is
 * written back into the request before the base class handles it, so a later update shows the
 * newest license.
 */
package msh.ds.admin.tree.license;

import msh.app.lib.settings.GetServerSettingsReq;
import msh.app.lib.ui.panel.content.license.LicenseContentPanel2;
import msh.app.lib.ui.panel.content.license.RequestLicense;
import msh.lib.base.iface.IContext;
import msh.lib.ui.panel.datareq.EnumRequestType;

public class LicensePanel extends LicenseContentPanel2
{
	private static final long serialVersionUID = 940715777799424961L;

	private GetServerSettingsReq req;

	public LicensePanel(IContext context, GetServerSettingsReq req)
	{
		super(context, req.getServerDesc());
		this.req = req;
	}

	@Override
	protected String getUrlHowToImportLicense()
	{
		return "http://www.vendor.example/site/products/ds/docs/licensing.html#import-license-key";
	}

	@Override
	protected String getUrlBuyFullLicense()
	{
		return "http://vendor.example/site/products/ds/index.html#pricing";
	}

	@Override
	protected String getUrlTrialLicense()
	{
		// No trial link is offered here; the base class receives null.
		return null;
	}

	@Override
	public void update() throws Exception
	{
		RequestLicense reqLic = new RequestLicense(this.req.getServerDesc());
		reqLic.setLicense(this.req.getLicense());
		reqLic.setToken(this.req.getToken());
		reqLic.setType(EnumRequestType.UPDATE);
		super.receive(reqLic);
	}

	@Override
	protected void receive(RequestLicense req)
	{
		this.req.setLicense(req.getLicense());
		super.receive(req);
	}
}
