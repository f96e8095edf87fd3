/*
 * Objects that release their resources when dispose is called.
 */
package msh.lib.base.iface;

public interface IDisposable {

	public void dispose();
}
