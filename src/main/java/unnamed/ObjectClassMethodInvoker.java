/*
 * Invokes a stored static method with two arguments: the given Class and Object.class.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ObjectClassMethodInvoker extends AbstractMethodInvoker {
  public final Method method;

  public ObjectClassMethodInvoker(Method method) {
    this.method = method;
  }

  @Override
  public final Object invoke(Class parameter)
      throws IllegalAccessException, InvocationTargetException {
    // The null receiver means the method must be static.
    return method.invoke(null, parameter, Object.class);
  }
}
