/*
 * Type-keyed service registry that keeps ContextAdapter's behaviour unchanged.
 */
package msh.lib.base;

import msh.lib.base.iface.IServicesContainer;

public class ServicesContainer extends ContextAdapter implements IServicesContainer {
}
