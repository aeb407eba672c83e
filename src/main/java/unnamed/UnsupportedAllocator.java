package unnamed;

public final class UnsupportedAllocator extends ReflectCall {
    @Override
    public final Object allocateInstance(Class clazz) {
        throw new UnsupportedOperationException("Cannot allocate " + clazz);
    }
}
