package msh.ds.lib.settings;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

/**
 * Stores ServerSettings as readable XML (java.beans.XMLEncoder) in getDirPath()/getFileName().
 */
public abstract class SettingsManager {

	protected final IUIEnvContext env;

	public SettingsManager(IContext context) {
		env = context.get(IUIEnvContext.class);
	}

	protected abstract String getDirPath();

	protected abstract String getFileName();

	/**
	 * @return the stored settings, or new ones when there is no file yet.
	 * @throws IOException when the file cannot be read or does not hold settings.
	 */
	public ServerSettings load() throws IOException {
		File file = new File(getDirPath(), getFileName());
		if (!file.exists()) {
			return new ServerSettings();
		}
		Exception[] error = new Exception[1];
		Object result = null;
		try (XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(file)), null,
				ex -> { if (error[0] == null) error[0] = ex; }, SettingsManager.class.getClassLoader())) {
			result = decoder.readObject();
		} catch (RuntimeException ex) {
			// readObject throws when the file holds no object at all
			if (error[0] == null) error[0] = ex;
		}
		if (error[0] != null || !(result instanceof ServerSettings)) {
			throw new IOException(String.format("Damaged settings file %s", file.getPath()), error[0]);
		}
		return (ServerSettings) result;
	}

	/**
	 * Writes the settings, creating the folder when needed.
	 */
	public void save(ServerSettings settings) throws IOException {
		File dir = new File(getDirPath());
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException(String.format("Cannot create folder %s", dir.getPath()));
		}
		Exception[] error = new Exception[1];
		markDirtyTransient();
		try (XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(new File(dir, getFileName()))))) {
			encoder.setExceptionListener(ex -> { if (error[0] == null) error[0] = ex; });
			encoder.writeObject(settings);
		}
		if (error[0] != null) {
			throw new IOException("Cannot write the settings", error[0]);
		}
	}

	/**
	 * Keeps the dirty flag out of the file. Bean infos are cached per thread group, so this is
	 * done on the thread that encodes.
	 */
	private static void markDirtyTransient() throws IOException {
		try {
			for (PropertyDescriptor property : Introspector.getBeanInfo(ServerSettings.class).getPropertyDescriptors()) {
				if (property.getName().equals("dirty")) {
					property.setValue("transient", Boolean.TRUE);
				}
			}
		} catch (IntrospectionException ex) {
			throw new IOException(ex);
		}
	}
}
