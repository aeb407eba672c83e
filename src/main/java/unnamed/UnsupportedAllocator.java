/*
 * Allocation hook that always refuses by throwing UnsupportedOperationException naming the
 * requested class.
 */
package unnamed;

public final class UnsupportedAllocator extends AbstractMethodInvoker {
    @Override
    public final Object invoke(Class clazz) {
        throw new UnsupportedOperationException("Cannot allocate " + clazz);
    }
}
