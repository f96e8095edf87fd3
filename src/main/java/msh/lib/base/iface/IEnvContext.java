package msh.lib.base.iface;

import java.util.Date;

/**
 * The application's environment: its name, version, folders and any named string values.
 */
public interface IEnvContext {

	public String get(String key);

	public void put(String key, String value);

	public Date getCurrentDate();

	public String getAppName();

	public IVersionInfo getAppVersion();

	public String getAppSettingsFileName();

	public String getAppID();

	public String getAppLicenseFileName();

	public String getAppSettingsDirPath();

	public String getAppDiagnosticLogsDirPath();

	public String getTemplatesDirPath();
}
