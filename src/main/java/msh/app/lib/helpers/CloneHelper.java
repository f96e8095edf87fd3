/*
 * Deep-copies an object graph by writing it to a byte array and reading it back.
 */
package msh.app.lib.helpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Deep copies of the settings model, made by serializing (the model crosses RMI the same way).
 */
public final class CloneHelper {

	private CloneHelper() {
	}

	@SuppressWarnings("unchecked")
	public static <T extends Serializable> T deepCopy(T source) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// Closing the output stream first flushes its buffered bytes; reading before that
			// could see a cut-off stream.
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(source);
			}
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
				return (T) in.readObject();
			}
		} catch (IOException | ClassNotFoundException ex) {
			// An object that cannot be serialized ends up here as an unchecked exception.
			throw new IllegalStateException("Cannot copy " + source, ex);
		}
	}
}
