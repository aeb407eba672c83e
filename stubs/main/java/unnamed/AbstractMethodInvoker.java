// Stand-in for the bundled JSON library's reflective method call (gson's UnsafeAllocator) (only the members the bundled pieces call).
package unnamed;

import java.lang.reflect.InvocationTargetException;

public abstract class AbstractMethodInvoker {
    public abstract Object invoke(Class parameter) throws IllegalAccessException, InvocationTargetException;
}
