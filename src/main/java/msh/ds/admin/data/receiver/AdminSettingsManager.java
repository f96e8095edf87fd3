/*
 * Stores one test server's settings in its own directory under the app settings folder, keyed by
 * the server id, and can delete that directory with everything in it.
 */
package msh.ds.admin.data.receiver;

import java.io.File;

import msh.app.lib.ServerDescTest;
import msh.ds.lib.settings.SettingsManager;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.iface.IContext;

public class AdminSettingsManager extends SettingsManager {

    private final ServerDescTest serverDesc;

    public AdminSettingsManager(IContext context, ServerDescTest server) {
        super(context);
        serverDesc = server;
    }

    @Override
    protected String getDirPath() {
        // For example, id abc gives <settings dir>/servers/abc, which holds settings.xml.
        return FsUtils.combinePath(env.getAppSettingsDirPath(), "servers", serverDesc.getId());
    }

    @Override
    protected String getFileName() {
        return "settings.xml";
    }

    public void removeServerSettings() {
        File dir = new File(this.getDirPath());
        // A missing directory leaves nothing to remove, so the call just returns.
        if (!dir.exists()) {
            return;
        }
        FsUtils.deleteRecursive(dir);
    }
}
