/*
 * Adds no members to IntermediateAdapterBase and only adds one more level to that class chain.
 */
package unnamed;

public class SubAdapterBase extends IntermediateAdapterBase {
}
