/*
 * Adds no members and only sits between AbstractFactoryBase and SubAdapterBase.
 */
package unnamed;

public class IntermediateAdapterBase extends AbstractFactoryBase {
}
