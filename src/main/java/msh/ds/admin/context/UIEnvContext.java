/*
 * Supplies the admin desktop's environment values: fixed names for the settings and license files,
 * a per-user settings directory derived from the app name, directory paths read from the adapter's
 * stored values, and the main window that the caller sets.
 */
package msh.ds.admin.context;

import java.util.Date;

import javax.swing.JFrame;

import msh.ds.lib.DEFS;
import msh.ds.lib.IO;
import msh.lib.base.EnvContextAdapter;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IVersionInfo;

public class UIEnvContext extends EnvContextAdapter implements IUIEnvContext {
	
	private JFrame		frame;
	
	
	@Override
	public Date getCurrentDate() { return new Date(); }
	
	@Override
	public String getAppName() { return String.format("%s Administrator", "MSH Disclaimer & Signatures"); }
	
	@Override
	public IVersionInfo getAppVersion() { return DEFS.APP_VERSION; }
	
	@Override
	public String getAppSettingsFileName() {  return "config.xml"; }
	
	@Override
	public String getAppID() { return "LIC-44E90702A22B48488FF06A5C33681A88"; }
	
	@Override
	public String getAppLicenseFileName() { return "license.key"; }
	
	/**
	 * Returns null until setMainFrame has been called.
	 */
	@Override
	public JFrame getMainFrame() { return frame; }
	
	@Override
	public void setMainFrame(JFrame frame) { this.frame = frame; }
	
	/**
	 * Changing getAppName also moves the settings directory, because this path is built from that
	 * name.
	 */
	@Override
	public String getAppSettingsDirPath() { return FsUtils.getAppData( this.getAppName() ); }

	@Override
	public String getAppDiagnosticLogsDirPath() { return this.get(IO.DIRPATH_LOGS); }

	@Override
	public String getTemplatesDirPath() { return this.get(IO.DIRPATH_TEMPLATES); }
	
}
